/*
 * Authenticates WeChat logins for Shiro by turning a one-time code from the client into a phone
 * number and matching that number to an account. The realm only accepts a UserToken whose login
 * type is WECHAT_LOGIN. For mini-program logins it loads the app's WeChat config, gets an access
 * token and posts the code to the phone-number endpoint. For enterprise WeChat logins it posts the
 * code and agent id to a configured URL. The account is then found by phone, user type and app
 * code; user type 3 must already exist, while other types get an account created on first login.
 */
package com.tormeria.server.shiro.realm;

import cn.hutool.http.HttpUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tormeria.common.pojo.AccountEntity;
import com.tormeria.common.pojo.WeChatConfigEntity;
import com.tormeria.framework.utils.UUIDUtils;
import com.tormeria.server.conmon.ProjProperties;
import com.tormeria.server.conmon.enums.ErrorEnum;
import com.tormeria.server.conmon.enums.LoginDeviceType;
import com.tormeria.server.conmon.enums.LoginType;
import com.tormeria.server.dao.AccountDao;
import com.tormeria.server.dao.WeChatConfigDao;
import com.tormeria.server.service.AccountService;
import com.tormeria.server.util.ApiRespVO;

import java.util.HashMap;
import java.util.Map;

import lombok.Data;
import org.apache.commons.lang3.StringUtils;
import org.apache.shiro.authc.AccountException;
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
import org.springframework.http.ResponseEntity;
import org.springframework.web.client.RestTemplate;

/**
 * 微信授权登录Realm
 *
 */
public class WechatLoginRealm extends AuthorizingRealm {

    private static final Logger log = LoggerFactory.getLogger(WechatLoginRealm.class);

    @Autowired
    private AccountService accountService;


    @Autowired
    private RestTemplate restTemplate;


    @Autowired
    private WeChatConfigDao weChatConfigDao;

    @Autowired
    AccountDao accountDao;
    @Autowired
    ProjProperties projProperties;

    /**
     * The realm name is the login type string, and the same value is attached to each
     * SimpleAuthenticationInfo this realm returns.
     */
    @Override
    public String getName() {
        return LoginType.WECHAT_LOGIN.getType();
    }

    @Override
    public boolean supports(AuthenticationToken token) {
        // Other token classes, and a UserToken with another login type, are not handled here, so
        // Shiro passes them to other realms.
        if (token instanceof UserToken) {
            return ((UserToken) token).getLoginType() == LoginType.WECHAT_LOGIN;
        }
        return false;
    }

    @Override
    public void setAuthorizationCacheName(String authorizationCacheName) {
        super.setAuthorizationCacheName(authorizationCacheName);
    }

    /**
     * Removes the authorization data of the corresponding user from the authorization cache.
     *
     * @param principals the account to purge from the authorization cache.
     */
    @Override
    protected void clearCachedAuthorizationInfo(PrincipalCollection principals) {
        super.clearCachedAuthorizationInfo(principals);
    }

    @Override
    protected AuthenticationInfo doGetAuthenticationInfo(AuthenticationToken authcToken) throws AuthenticationException {
        log.info("---------------- 微信登录 ----------------------");
        UserToken token = (UserToken) authcToken;

        String code = token.getLoginRequestVo().getCode();
        String phone = null;
        // Only WX_APPLET and WX_ENT produce a phone; any other device type leaves phone null, and
        // the check below rejects the login.
        if (token.getLoginRequestVo().getLoginDeviceType().equals(LoginDeviceType.WX_APPLET)) {
            //获取微信手机号码
            phone = this.getPhone(code, token);
        }else if (token.getLoginRequestVo().getLoginDeviceType().equals(LoginDeviceType.WX_ENT)){
            //企业微信
            phone=this.getWxEntPhone(code);
        }

        // A null or empty phone covers both a missing code and an unmatched device type.
        if (StringUtils.isEmpty(phone)) {
            log.error("微信授权登录失败，未获得用户手机号");
            throw new AuthenticationException();
        }
       // Phone, user type and app code together form the lookup key, so the same phone can map to
       // separate accounts per user type and app.
       AccountEntity accountEntity = accountService.getByPhone(phone, token.getLoginRequestVo().getUserType(), token.getLoginRequestVo().getAppCode());

        // 用户类型3：账号须已存在，不自动创建
        if (3 == token.getLoginRequestVo().getUserType()) {


            if (null == accountEntity) {
                log.error("账号不存在，请联系管理员添加账号");
                throw new UnknownAccountException(ErrorEnum.USER_NOT_EXIT.getMsg());
            }
            // A delFlag of -1 marks the account as disabled; it is rejected with the same message
            // as a missing account.
            if (-1 == accountEntity.getDelFlag()) {
                throw new DisabledAccountException(ErrorEnum.USER_NOT_EXIT.getMsg());
            }

            // The phone is the principal and the stored password the credential, so later lookups
            // by principal get the phone number.
            return new SimpleAuthenticationInfo(
                    accountEntity.getMobilePhone(),
                    accountEntity.getPassword(),
                    getName());
        } else {
            // 其他用户类型：账号不存在时自动创建
            if (null == accountEntity) {
                // A new account starts with delFlag 1, status 1, an empty login name and a random
                // UUID as its id, and has no password set here.
                AccountEntity newAccount = new AccountEntity();
                newAccount.setAppCode(token.getLoginRequestVo().getAppCode());
                newAccount.setAccountId(UUIDUtils.getUUID());
                newAccount.setDelFlag(1);
                newAccount.setLoginName("");
                newAccount.setMobilePhone(phone);
                newAccount.setUserType(token.getLoginRequestVo().getUserType());
                newAccount.setStatus(1);
                accountDao.save(newAccount);
            }
            // The account is read again in both cases, so a just-saved account is returned in the
            // same form as an existing one.
            AccountEntity storedAccount = accountService.getByPhone(phone, token.getLoginRequestVo().getUserType(), token.getLoginRequestVo().getAppCode());
            // Comparing through Integer.valueOf avoids unboxing, so a null delFlag is treated as
            // not disabled.
            if (Integer.valueOf(-1).equals(storedAccount.getDelFlag())) {
                throw new DisabledAccountException(ErrorEnum.USER_NOT_EXIT.getMsg());
            }
            return new SimpleAuthenticationInfo(
                    storedAccount.getMobilePhone(),
                    storedAccount.getPassword(),
                    getName());
        }
    }


    /**
     * 获取微信手机号码
     */
    private String getPhone(String code, UserToken userToken) {

        // If the lookup by app code, user type and device type name throws, the config is looked
        // up by app id using the login device number instead. If it returns null without throwing,
        // no fallback is tried.
        WeChatConfigEntity weChatConfigEntity = null;
        try {
            weChatConfigEntity = weChatConfigDao.findByAppCodeAndUseTypeAndChannel(userToken.getLoginRequestVo().getAppCode(), userToken.getLoginRequestVo().getUserType().toString(), userToken.getLoginRequestVo().getLoginDeviceType().name());
        } catch (Exception e) {
            weChatConfigEntity = weChatConfigDao.findByAppId(userToken.getLoginRequestVo().getLoginDeviceNum());

        }
        if (null == weChatConfigEntity) {
            throw new AccountException("微信配置不存在");
        }

        // An empty code returns null without any HTTP call, and the caller then fails the login.
        if (StringUtils.isNotEmpty(code)) {
            // Builds the client_credential token request using the config's appId and secret.
            String tokenUrl = String.format(projProperties.getWeixinHost() + "/cgi-bin/token?grant_type=client_credential&appid=%s&secret=%s", weChatConfigEntity.getAppId(), weChatConfigEntity.getAppSecret());
            JSONObject token = JSON.parseObject(HttpUtil.get(tokenUrl));
            String url = projProperties.getWeixinHost() + "/wxa/business/getuserphonenumber?access_token=" + token.getString("access_token");
            Map<String, String> paramMap = new HashMap<>();
            paramMap.put("code", code);
            HttpHeaders headers = new HttpHeaders();
            HttpEntity<Map<String, String>> httpEntity = new HttpEntity<>(paramMap, headers);
            // The code is sent in the request body, and the JSON reply is bound to PhoneClass.
            ResponseEntity<PhoneClass> phoneResponse = restTemplate.postForEntity(url, httpEntity, PhoneClass.class);
            PhoneClass phoneClass = phoneResponse.getBody();
            // purePhoneNumber is the number without the country code, so accounts are matched on
            // the local number.
            return phoneClass.getPhone_info().getPurePhoneNumber();
        }
        return null;
    }

    /**
     * Posts the code together with the configured agent id to the enterprise WeChat URL and
     * returns the phone from the response's data field.
     */
    public String getWxEntPhone(String code) {
        Map<String, String> paramMap = new HashMap<>();
        String url = projProperties.getWxentUrl();
        paramMap.put("code", code);
        paramMap.put("agentId", projProperties.getAgentId());
        HttpHeaders headers = new HttpHeaders();
        HttpEntity<Map<String, String>> httpEntity = new HttpEntity<>(paramMap, headers);
        ResponseEntity<ApiRespVO> phoneResponse = restTemplate.postForEntity(url, httpEntity, ApiRespVO.class);
        log.info("responsephene{}", phoneResponse);
        // The body is serialized and parsed again so the data field, bound as a generic value, can
        // be converted into WxEnt.
        ApiRespVO apiRespVO = JSON.parseObject(JSON.toJSONString(phoneResponse.getBody()), ApiRespVO.class);
        log.info("apiRespVO==={}", apiRespVO.getData());
        WxEnt wxEnt = JSON.parseObject(JSON.toJSONString(apiRespVO.getData()), WxEnt.class);
        return wxEnt.getPhone();
    }

    @Override
    protected AuthorizationInfo doGetAuthorizationInfo(PrincipalCollection principals) {
        // Returning null gives this realm no roles or permissions to grant.
        return null;
    }

    /**
     * Mirrors the JSON reply of the phone-number endpoint; the field name phone_info matches its
     * JSON key so binding works without annotations.
     */
    @Data
    static class PhoneClass {
        private Integer errcode;
        private String errmsg;
        private PhoneInfo phone_info;

        @Data
        static class PhoneInfo {

            private String phoneNumber;
            private String purePhoneNumber;
            private String countryCode;
            private Watermark watermark;


            @Data
            static class Watermark {
                private String timestamp;
                private String appid;
            }
        }
    }

    /**
     * Holds the data part of the enterprise reply; only phone is read.
     */
    @Data
    static class WxEnt {
        private String sessionKey;

        private String phone;
    }
}
