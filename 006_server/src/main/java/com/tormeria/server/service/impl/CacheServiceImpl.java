/*
 * Stores login tokens and session keys in Redis through RedisUtil. Login tokens go under a key
 * chosen by the caller, with an expiry in minutes picked by login source. Session keys go under a
 * generated id that is returned to the caller for later lookup.
 */
package com.tormeria.server.service.impl;

import com.tormeria.server.config.LoginConfig;
import com.tormeria.server.constants.LoginConstants;
import com.tormeria.server.service.ICacheService;
import com.tormeria.server.util.RedisUtil;

import java.util.UUID;
import java.util.concurrent.TimeUnit;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * @description 缓存servivceImpl
 */
@Component
public class CacheServiceImpl implements ICacheService {

    @Autowired
    LoginConfig loginConfig ;

    private static final Logger log = LoggerFactory.getLogger(CacheServiceImpl.class);


    @Resource
    private RedisUtil redisUtil;

    @Override
    public String getLoginToken(String tokenKey) {
        // The stored value is cast to String, so any other stored type would throw
        // ClassCastException here.
        return (String) redisUtil.get(tokenKey);
    }

    @Override
    public boolean delLoginToken(String tokenKey) {
        log.info("删除登录缓存，tokenKey[{}]",tokenKey);
        redisUtil.del(tokenKey);
        return true;
    }

    /**
     * 按登录来源选择有效时长（分钟）缓存登录token
     */
    @Override
    public boolean addLoginToken(String tokenKey, String token, String source) {
        Integer expiryTime = null;
        // The constant is on the left of equals, so a null or unknown source falls to the default
        // expiry. Example: a SMALL_PROGRAM source caches the token for programTokenTime minutes.
        if (LoginConstants.INTEGRATED_MANAGEMENT.equals(source)) {
            log.info("添加管理端登录缓存，有效时长[{}],tokenKey[{}]", loginConfig.getManagementTokenTime(), tokenKey);
            expiryTime = loginConfig.getManagementTokenTime();
        } else if (LoginConstants.SMALL_PROGRAM.equals(source)) {
            log.info("添加小程序登录缓存，有效时长[{}],tokenKey[{}]", loginConfig.getProgramTokenTime(), tokenKey);
            expiryTime = loginConfig.getProgramTokenTime();
        } else {
            log.info("添加默认登录缓存，有效时长[{}],tokenKey[{}]", loginConfig.getDefaultTokenTime(), tokenKey);
            expiryTime = loginConfig.getDefaultTokenTime();
        }

        return redisUtil.set(tokenKey, token, expiryTime, TimeUnit.MINUTES);
    }

    @Override
    public String cacheWxSessionKey(String sessionKey, String openId) {
        // Adding a random UUID after the open id means repeated calls for the same open id create
        // separate entries, and each expires on its own 86400 setting.
        String sessionId = "getwxsessionkey_" + openId+"_"+ UUID.randomUUID();
        log.info("sessionkey缓存 sessionId:{}",sessionId);
        redisUtil.set(sessionId,sessionKey,86400L);
        return sessionId;
    }


}
