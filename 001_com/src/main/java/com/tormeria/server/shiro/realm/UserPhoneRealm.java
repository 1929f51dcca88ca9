/*
 * Authenticates SMS-code logins for Shiro without a password. It finds the account by phone
 * number, creating one for user type 3, and refuses deleted or currently locked accounts. For web
 * devices it runs the same picture-captcha step as the password realm, then asks the remote push
 * service to verify the SMS code. Captcha and SMS failures are counted under separate Redis keys
 * (verCode_ and DynamicVerCode_) but share the lockNum_ and lock_ keys, the same keys the password
 * realm writes, so locks from any path raise one common tier. A successful SMS check clears the
 * SMS failure count and any lock_ key before returning the phone number and stored password.
 */
package com.tormeria.server.shiro.realm;

import com.alibaba.fastjson.JSON;
import com.tormeria.common.pojo.AccountEntity;
import com.tormeria.framework.response.BaseResponse;
import com.tormeria.framework.utils.UUIDUtils;
import com.tormeria.server.conmon.ProjProperties;
import com.tormeria.server.conmon.enums.ErrorEnum;
import com.tormeria.server.conmon.enums.LoginDeviceType;
import com.tormeria.server.conmon.enums.LoginType;
import com.tormeria.server.dao.AccountDao;
import com.tormeria.server.loginbusiness.LoginProcess;
import com.tormeria.server.service.AccountService;
import com.tormeria.server.util.DateUtils;
import com.tormeria.server.util.RSAUtils;
import com.tormeria.server.util.RedisUtil;
import com.tormeria.server.vo.LoginRequestVo;
import com.tormeria.server.vo.SmsVerifiAuthCodeReqVO;

import java.util.concurrent.TimeUnit;

import org.apache.shiro.authc.AuthenticationException;
import org.apache.shiro.authc.AuthenticationInfo;
import org.apache.shiro.authc.AuthenticationToken;
import org.apache.shiro.authc.DisabledAccountException;
import org.apache.shiro.authc.SimpleAuthenticationInfo;
import org.apache.shiro.authc.UnknownAccountException;
import org.apache.shiro.authz.AuthorizationInfo;
import org.apache.shiro.realm.AuthorizingRealm;
import org.apache.shiro.subject.PrincipalCollection;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.web.client.RestTemplate;

/**
 * 不用密码，手机短信验证码登陆
 */
public class UserPhoneRealm extends AuthorizingRealm {

    private static final Logger log = LoggerFactory.getLogger(UserPhoneRealm.class);

    @Autowired
    private AccountService accountService;

    @Autowired
    AccountDao accountDao;

    @Autowired
    private LoginProcess loginProcess;

    @Autowired
    private RedisUtil redisUtil;

    /**
     * Used only for the POST to the push service that verifies the SMS code.
     */
    @Autowired
    protected RestTemplate restTemplate;

    /**
     * Supplies the base domain of the SMS verification URL.
     */
    @Autowired
    ProjProperties projProperties;


    @Override
    public String getName() {
        // The realm name is the USER_PHONE login type string, also placed into the returned
        // SimpleAuthenticationInfo.
        return LoginType.USER_PHONE.getType();
    }


    @Override
    public boolean supports(AuthenticationToken token) {
        // 仅支持手机登录类型的 UserToken
        if (token instanceof UserToken) {
            return ((UserToken) token).getLoginType() == LoginType.USER_PHONE;
        }
        return false;
    }

    @Override
    public void setAuthorizationCacheName(String authorizationCacheName) {
        super.setAuthorizationCacheName(authorizationCacheName);
    }

    @Override
    protected void clearCachedAuthorizationInfo(PrincipalCollection principals) {
        super.clearCachedAuthorizationInfo(principals);
    }

    @Override
    protected AuthenticationInfo doGetAuthenticationInfo(AuthenticationToken authcToken) throws AuthenticationException {
        log.info("---------------- 手机验证码登录 ----------------------");
        UserToken token = (UserToken) authcToken;

        LoginRequestVo loginRequestVo = token.getLoginRequestVo();
        //通过手机号查找用户，判断用户状态信息
        AccountEntity user = accountService.getByPhone(loginRequestVo.getAccountNo(), loginRequestVo.getUserType(), loginRequestVo.getAppCode());

        if (null == user) {
            // Only user type 3 gets an account created when the phone is unknown; the new account
            // has a random UUID id, the phone as mobilePhone, an empty login name, delFlag and
            // status of 1, and no password or salt set.
            if (loginRequestVo.getUserType().equals(3)) {
                AccountEntity accountEntity = new AccountEntity();
                accountEntity.setAppCode(loginRequestVo.getAppCode());
                accountEntity.setAccountId(UUIDUtils.getUUID());
                accountEntity.setDelFlag(1);
                accountEntity.setLoginName("");
                accountEntity.setMobilePhone(loginRequestVo.getAccountNo());
                accountEntity.setUserType(loginRequestVo.getUserType());
                accountEntity.setStatus(1);
                // Saved before the checks below, so the account exists even if the captcha or SMS
                // step then fails.
                accountDao.save(accountEntity);
                user = accountEntity;
            } else {
                throw new UnknownAccountException(ErrorEnum.USER_NOT_EXIT.getMsg());
            }
        }
        if (user.getDelFlag().equals(-1)) {
            throw new DisabledAccountException(ErrorEnum.DISABLED_USER.getMsg());
        }
        //判断用户账号被锁定
        Integer lock = (Integer) redisUtil.get("lock_" + user.getAccountId());
        // The remaining expiry from RedisUtil divided by 60 is the minute figure in the message;
        // it is read even when no lock exists.
        Long expireTime = redisUtil.getExpire("lock_" + user.getAccountId()) / 60;

        if (null != lock) {
            throw new DisabledAccountException("账号已被锁定，请" + expireTime + "分钟后再尝试");
        }
        //验证码递增次数
        String verCodeKey = "verCode_" + user.getAccountId();
        Long lockExpire = null;/*过期时间*/
        Integer lockNumNew = null;/*锁定账户次数*/
        Integer verCodeNum = null;/*校验验证码次数*/
        //web端的校验图文验证码
        if (loginRequestVo.getLoginDeviceType().equals(LoginDeviceType.WEB)) {
            // Besides null, an empty captcha key or value is rejected here too, with a
            // DisabledAccountException that carries no message.
            if (null == loginRequestVo.getVercodeKey() || null == loginRequestVo.getVercodeValue()
                    || loginRequestVo.getVercodeKey().isEmpty() || loginRequestVo.getVercodeValue().isEmpty()) {
                throw new DisabledAccountException();
            }
            Boolean flag = loginProcess.verifyVercode(loginRequestVo.getVercodeKey(), loginRequestVo.getVercodeValue());
            if (!flag) {
                // Same captcha failure counter as the password realm: absent gives 1, 1 to 3 are
                // incremented, and 4 means this fifth failure locks the account.
                Integer cachedNum = (Integer) redisUtil.get(verCodeKey);
                if (null == cachedNum) {
                    verCodeNum = 1;
                } else if (0 < cachedNum && cachedNum < 4) {
                    verCodeNum = cachedNum + 1;
                } else if (cachedNum == 4) {
                    // Tier from lockNum_: none gives 600000 ms (10 minutes), 1 gives 30 minutes, 2
                    // gives 60, and 3 or above locks for the DateUtils next-day span.
                    Integer lockNum = (Integer) redisUtil.get("lockNum_" + user.getAccountId());
                    if (null == lockNum) {
                        lockExpire = 600000L;
                        lockNumNew = 1;
                    } else {
                        switch (lockNum) {
                            case 1:
                                lockExpire = 1800000L;
                                lockNumNew = 2;
                                break;
                            case 2:
                                lockExpire = 3600000L;
                                lockNumNew = 3;
                                break;
                            case 3:
                            default:
                                lockExpire = DateUtils.getNowToNextDayMillis();
                                lockNumNew = 4;
                                break;
                        }
                    }
                    // lockNum_ keeps the tier for the next-day span so repeated locks escalate,
                    // lock_ holds the lock itself, and the captcha counter is removed to start a
                    // fresh cycle of five.
                    redisUtil.set("lockNum_" + user.getAccountId(), lockNumNew, DateUtils.getNowToNextDayMillis(), TimeUnit.MILLISECONDS);
                    redisUtil.set("lock_" + user.getAccountId(), lockNumNew, lockExpire, TimeUnit.MILLISECONDS);
                    redisUtil.del(verCodeKey);
                    throw new DisabledAccountException("图文验证码连续校验失败五次，账号已被锁定，请在" + (lockExpire / 1000 / 60) + "分钟后再次尝试");
                }
                //将key放入到redis中
                redisUtil.set(verCodeKey, verCodeNum, DateUtils.getNowToNextDayMillis(), TimeUnit.MILLISECONDS);
                // Reached for failures one to four, after the count has been stored.
                throw new DisabledAccountException(ErrorEnum.VERCODE_ERROR.getMsg());
            } else {
                // A correct captcha resets the captcha failure count but leaves the SMS failure
                // count alone.
                redisUtil.del(verCodeKey);
            }
        }

        //判断用户状态是否为-1
        if (-1 == user.getDelFlag()) {
            throw new DisabledAccountException(ErrorEnum.USER_NOT_EXIT.getMsg());
        }
        if (user.getStatus() == -1) {
            throw new DisabledAccountException("账户状态异常");
        }

        //验证短信验证码
        //密码字段中存放的是加密的短信验证码
        SmsVerifiAuthCodeReqVO smsVerifiAuthCodeReqVo = new SmsVerifiAuthCodeReqVO();
        // The SMS code arrives RSA-encrypted in the password field; it is decoded and sent with
        // the auth key and phone number, with operate set to D.
        smsVerifiAuthCodeReqVo.setAuthCode(RSAUtils.decode(loginRequestVo.getPassword()));
        smsVerifiAuthCodeReqVo.setAuthKey(loginRequestVo.getAuthKey());
        smsVerifiAuthCodeReqVo.setPhoneNum(loginRequestVo.getAccountNo());
        String SMS_DEL_FLAG = "D";
        smsVerifiAuthCodeReqVo.setOperate(SMS_DEL_FLAG);
        //调用推送接口，校验短信验证码
        String requestUrl = projProperties.getTormeriaDomain() + "/cloud/push/alismsapi/verifialismsauthcode";

        log.info("账户登陆，调用推送服务，校验短信验证码，手机号{}", loginRequestVo.getAccountNo());
        HttpHeaders headers = new HttpHeaders();
        headers.set("accept-language", "zh-CN,zh;q=0.9,en;q=0.8");
        HttpEntity<SmsVerifiAuthCodeReqVO> httpEntity = new HttpEntity<>(smsVerifiAuthCodeReqVo, headers);
        ResponseEntity<BaseResponse> responseEntity = null;
        try {
            // Any exception from the call is reported as SYSTEM_BUSY rather than as a wrong code,
            // and no failure is counted; with RestTemplate's default error handler, non-2xx
            // responses also end here.
            responseEntity = restTemplate.exchange(requestUrl, HttpMethod.POST, httpEntity, BaseResponse.class);
            log.info("验证码校验结果，{}", JSON.toJSONString(responseEntity));
        } catch (Exception e) {
            throw new DisabledAccountException(ErrorEnum.SYSTEM_BUSY.getMsg());
        }

        Boolean flag = false;
        /*短信验证成功*/
        if ((HttpStatus.OK.getReasonPhrase().equals(responseEntity.getStatusCode().getReasonPhrase()))
                && responseEntity.getBody().isSuccess()) {
            flag = true;
        }
        if (!flag) {
            log.info(flag.toString());
            //校验短信错误次数

            Integer pwdNumNew = null;
            // SMS failures use their own DynamicVerCode_ counter with the same rules: absent gives
            // 1, 1 to 3 are incremented, and 4 means this fifth failure locks the account.
            Integer pwdNum = (Integer) redisUtil.get("DynamicVerCode_" + user.getAccountId());
            if (null == pwdNum) {
                pwdNumNew = 1;
            } else if (0 < pwdNum && pwdNum < 4) {
                pwdNumNew = pwdNum + 1;
            } else if (4 == pwdNum) {
                // The tier comes from the shared lockNum_ key, so an earlier captcha lock in the
                // same span (lockNum_ 1) makes this SMS lock last 30 minutes.
                Integer lockNum = (Integer) redisUtil.get("lockNum_" + user.getAccountId());
                if (null == lockNum) {
                    lockExpire = 600000L;
                    lockNumNew = 1;
                } else {
                    switch (lockNum) {
                        case 1:
                            lockExpire = 1800000L;
                            lockNumNew = 2;
                            break;
                        case 2:
                            lockExpire = 3600000L;
                            lockNumNew = 3;
                            break;
                        case 3:
                        default:
                            lockExpire = DateUtils.getNowToNextDayMillis();
                            lockNumNew = 4;
                            break;
                    }
                }
                // Same write order as the captcha lock: the tier is kept in lockNum_, the lock is
                // set in lock_, and the SMS counter is removed.
                redisUtil.set("lockNum_" + user.getAccountId(), lockNumNew, DateUtils.getNowToNextDayMillis(), TimeUnit.MILLISECONDS);
                redisUtil.set("lock_" + user.getAccountId(), lockNumNew, lockExpire, TimeUnit.MILLISECONDS);
                redisUtil.del("DynamicVerCode_" + user.getAccountId());
                throw new DisabledAccountException("动态验证码连续校验失败五次，账号已被锁定，请在" + (lockExpire / 1000 / 60) + "分钟后再次尝试");
            }
            //将key放入到redis中
            redisUtil.set("DynamicVerCode_" + user.getAccountId(), pwdNumNew, DateUtils.getNowToNextDayMillis(), TimeUnit.MILLISECONDS);
            throw new DisabledAccountException("短信验证码校验失败!");
        }
        //删除短信错误次数，删除账户锁定
        redisUtil.del("DynamicVerCode_" + user.getAccountId());
        redisUtil.del("lock_" + user.getAccountId());

        //组织认证对象
        return new SimpleAuthenticationInfo(user.getMobilePhone(), user.getPassword(), getName());
    }



    @Override
    protected AuthorizationInfo doGetAuthorizationInfo(PrincipalCollection principalCollection) {
        // Returns null, so this realm supplies no roles or permissions.
        return null;
    }


}
