/*
 * Authenticates account-number-plus-password logins for Shiro. It looks up the account and, for
 * web devices, requires a correct picture captcha. It then salts and hashes the submitted password
 * and compares it with the stored hash. Captcha failures are counted in Redis under
 * verCode_<accountId>, and each fifth consecutive failure writes lockNum_ and lock_ keys; the lock
 * lasts 10, 30 or 60 minutes, then the DateUtils next-day span. Each failure surfaces as a Shiro
 * exception carrying the user-facing message, and success returns the phone number and stored hash
 * as principal and credentials.
 */
package com.tormeria.server.shiro.realm;

import com.tormeria.common.pojo.AccountEntity;
import com.tormeria.server.conmon.enums.ErrorEnum;
import com.tormeria.server.conmon.enums.LoginDeviceType;
import com.tormeria.server.conmon.enums.LoginType;
import com.tormeria.server.loginbusiness.LoginProcess;
import com.tormeria.server.service.AccountService;
import com.tormeria.server.util.DateUtils;
import com.tormeria.server.util.PasswordUtil;
import com.tormeria.server.util.RSAUtils;
import com.tormeria.server.util.RedisUtil;
import com.tormeria.server.vo.LoginRequestVo;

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

public class UserPasswordRealm extends AuthorizingRealm {

    private static final Logger log = LoggerFactory.getLogger(UserPasswordRealm.class);

    @Autowired
    private AccountService accountService;

    @Autowired
    private LoginProcess loginProcess;

    @Autowired
    private RedisUtil redisUtil;


    @Override
    public String getName() {
        // The realm name is the USER_PASSWORD login type string, the same name placed into the
        // returned SimpleAuthenticationInfo.
        return LoginType.USER_PASSWORD.getType();
    }

    @Override
    public boolean supports(AuthenticationToken token) {
        // Only UserToken instances tagged USER_PASSWORD are accepted; any other token, including a
        // plain UsernamePasswordToken, returns false, so this realm is skipped for it.
        if (token instanceof UserToken) {
            return ((UserToken) token).getLoginType() == LoginType.USER_PASSWORD;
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
    protected AuthenticationInfo doGetAuthenticationInfo(AuthenticationToken token) throws AuthenticationException {
        log.info("---------------- 用户密码登录 ----------------------");
        UserToken statelessToken = (UserToken) token;

        LoginRequestVo loginRequestVo = statelessToken.getLoginRequestVo();

        //1.通过用户名查找用户，判断用户状态信息
        AccountEntity user = accountService.getByLoginNameOrPhone(
                loginRequestVo.getAccountNo(), loginRequestVo.getUserType(), loginRequestVo.getAppCode());

        log.info("登陆用户------>" + (null == user ? null : user.getAccountId()));
        if (null == user) {
            throw new UnknownAccountException(ErrorEnum.USER_NOT_EXIT.getMsg());
        }
        if (user.getDelFlag().equals(-1)) {
            throw new DisabledAccountException(ErrorEnum.DISABLED_USER.getMsg());
        }

        //验证码递增次数
        String verCodeKey = "verCode_" + user.getAccountId();
        // Set only on the locking branch: lockExpire is the lock TTL in milliseconds and
        // lockNumNew the lock tier written to lockNum_ and lock_.
        Long lockExpire = null;/*过期时间*/
        Integer lockNumNew = null;/*锁定账户次数*/
        Integer verCodeNum = null;/*校验验证码次数*/

        // Only web logins must pass the picture captcha; other device types go straight to the
        // status and password checks.
        if (loginRequestVo.getLoginDeviceType().equals(LoginDeviceType.WEB)) {
            if (null == loginRequestVo.getVercodeKey() || null == loginRequestVo.getVercodeValue()) {
                throw new DisabledAccountException("请输入正确的图文验证码！");
            }

            //2.2 判断用户的图文验证码
            Boolean flag = loginProcess.verifyVercode(loginRequestVo.getVercodeKey(), loginRequestVo.getVercodeValue());

            if (!flag) {
                // Consecutive captcha failure count: absent means this is the first failure, 1 to
                // 3 are incremented, and a stored 4 means this is the fifth failure, which locks
                // the account instead of storing 5.
                Integer cachedNum = (Integer) redisUtil.get(verCodeKey);
                if (null == cachedNum) {
                    verCodeNum = 1;
                } else if (0 < cachedNum && cachedNum < 4) {
                    verCodeNum = cachedNum + 1;
                } else if (cachedNum == 4) {
                    // lockNum_ counts earlier locks and picks the next tier: none gives 600000 ms
                    // (10 minutes), 1 gives 30 minutes, 2 gives 60, and 3 or more locks for the
                    // DateUtils next-day span.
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
                    // Both keys are written before throwing: lockNum_ keeps the tier for the
                    // next-day span while lock_ expires after the chosen lock length, and the
                    // failure counter is removed so a new cycle of five starts.
                    redisUtil.set("lockNum_" + user.getAccountId(), lockNumNew, DateUtils.getNowToNextDayMillis(), TimeUnit.MILLISECONDS);
                    redisUtil.set("lock_" + user.getAccountId(), lockNumNew, lockExpire, TimeUnit.MILLISECONDS);
                    redisUtil.del(verCodeKey);
                    // The minutes shown come from milliseconds, e.g. 600000 / 1000 / 60 = 10.
                    throw new DisabledAccountException("图文验证码连续校验失败五次，账号已被锁定，请在" + (lockExpire / 1000 / 60) + "分钟后再次尝试");
                }
                // Stores the new count with the next-day TTL, so failures add up across attempts
                // until then.
                redisUtil.set(verCodeKey, verCodeNum, DateUtils.getNowToNextDayMillis(), TimeUnit.MILLISECONDS);

                throw new DisabledAccountException(ErrorEnum.VERCODE_ERROR.getMsg());
            } else {
                // A correct captcha resets the consecutive failure count.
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

        // 4.用用户的salt值做散列得到加密密码
        String pwd;
        // Passwords longer than 20 characters are treated as RSA-encrypted and decoded first;
        // shorter ones are hashed as sent.
        if (loginRequestVo.getPassword().length() > 20) {
            pwd = PasswordUtil.mix(RSAUtils.decode(loginRequestVo.getPassword()), user.getSalt());
        } else {
            pwd = PasswordUtil.mix(loginRequestVo.getPassword(), user.getSalt());
        }

        //5.校验密码
        if (!pwd.equals(user.getPassword())) {
            throw new DisabledAccountException(ErrorEnum.INVALID_PASSWORD.getMsg());
        }

        //6.组织认证对象
        return new SimpleAuthenticationInfo(user.getMobilePhone(), user.getPassword(), getName());
    }


    @Override
    protected AuthorizationInfo doGetAuthorizationInfo(PrincipalCollection principals) {
        // Returns null, so this realm supplies no roles or permissions.
        return null;
    }

}
