/*
 * Validates, refreshes and revokes signed tokens by pairing TokenUtil parsing with a Redis session
 * record. An access token parsed with the auth secret counts as valid only while Redis holds a key
 * made of its account id followed by its device number. Logging out deletes that key, so the same
 * token then fails validation even though it still parses. Refreshing parses with the separate
 * refresh secret and issues a new pair from the same token payload. The WeChat lookup exchanges a
 * login code at the jscode2session endpoint and stores the returned open id on the account.
 */
package com.tormeria.server.service.impl;

import cn.binarywang.wx.miniapp.bean.WxMaJscode2SessionResult;
import cn.hutool.http.HttpUtil;

import com.alibaba.fastjson.JSONObject;
import com.tormeria.common.pojo.AccountEntity;
import com.tormeria.common.pojo.WeChatConfigEntity;
import com.tormeria.framework.response.BaseResponse;
import com.tormeria.server.conmon.ProjProperties;
import com.tormeria.server.conmon.enums.ErrorEnum;
import com.tormeria.server.dao.AccountDao;
import com.tormeria.server.dao.WeChatConfigDao;
import com.tormeria.server.service.AccessTokenService;
import com.tormeria.server.token.TokenBody;
import com.tormeria.server.token.TokenUtil;
import com.tormeria.server.token.exception.TokenParseException;
import com.tormeria.server.util.RedisUtil;

import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class AccessTokenServiceImpl implements AccessTokenService {
    private static final Logger log = LoggerFactory.getLogger(AccessTokenServiceImpl.class);
    /**
     * Resolves the app id passed to getUserUnique into the app id and secret sent to WeChat.
     */
    @Autowired
    private WeChatConfigDao weChatConfigDao;

    /**
     * Supplies the auth and refresh token secrets and the WeChat host.
     */
    @Autowired
    ProjProperties projProperties;

    /**
     * Holds the per-device session keys read by both validate methods and deleted by loginout.
     */
    @Autowired
    protected RedisUtil redisUtil;

    @Autowired
    AccountDao accountDao ;

    @Override
    public BaseResponse validAcessToken(String accessToken) {
        log.info("token校验");
        // This empty body is always either replaced by parse or abandoned by the early return
        // below.
        TokenBody tokenBody = new TokenBody();
        try {
            tokenBody = TokenUtil.parse(accessToken,projProperties.getAuthTokenAppSecret());
            log.info("token 解析结果：{}",tokenBody);
        } catch (TokenParseException e) {
            e.printStackTrace();
            // Any TokenParseException gives the same NO_PERMISSION result as a missing session
            // key, so callers cannot tell the two cases apart.
            return BaseResponse.error(ErrorEnum.NO_PERMISSION);
        }
        // The key joins account id and device number with no separator, e.g. account "a1" and
        // device "07" give "a107"; a null value means no session is stored for that device, so a
        // correctly signed token is still refused.
        if(null ==redisUtil.get(tokenBody.getTokenJson().getAccountId()+tokenBody.getTokenJson().getDeviceNumber())){
            return BaseResponse.error(ErrorEnum.NO_PERMISSION);
        }
        return BaseResponse.success();
    }

    /**
     * Runs the same two checks as validAcessToken and differs only in returning the parsed
     * TokenBody on success, so callers can read the account and device.
     */
    @Override
    public BaseResponse validAcessTokennew(String accessToken) {
        log.info("token校验解析");
        TokenBody tokenBody = new TokenBody();
        try {
            tokenBody = TokenUtil.parse(accessToken,projProperties.getAuthTokenAppSecret());
            log.info("token 解析结果：{}",tokenBody);
        } catch (TokenParseException e) {
            e.printStackTrace();
            return BaseResponse.error(ErrorEnum.NO_PERMISSION);
        }
        if(null ==redisUtil.get(tokenBody.getTokenJson().getAccountId()+tokenBody.getTokenJson().getDeviceNumber())){
            return  BaseResponse.error(ErrorEnum.NO_PERMISSION);
        }
        return BaseResponse.success(tokenBody);
    }

    @Override
    public BaseResponse refreshAccessToken(String refreshToken) {
        // Expects a refresh token, not an access token: it is parsed with the refresh secret, so a
        // token signed with the auth secret fails here, and Redis is not consulted on this path.
        TokenBody tokenBody = null;
        try {
            tokenBody = TokenUtil.parse(refreshToken, projProperties.getRefreshTokenAppSecret());
        } catch (TokenParseException e) {
            return BaseResponse.error(ErrorEnum.NO_PERMISSION);
        }
        // Proceeds only when expire() returns true; false is answered with NO_PERMISSION, just
        // like a parse failure.
        Boolean flag = tokenBody.expire();
        if (!flag) {
            return BaseResponse.error(ErrorEnum.NO_PERMISSION);
        }
        JSONObject object = new JSONObject();
        // Both new tokens carry the unchanged payload of the refresh token: the access token lasts
        // 2 hours under the auth secret and the new refresh token 30 days under the refresh
        // secret, so each refresh starts a fresh 30-day window.
        String accessToken = TokenUtil.gen(tokenBody.getTokenJson(), projProperties.getAuthTokenAppSecret(), 2L, TimeUnit.HOURS);
        String refreshTokenNew = TokenUtil.gen(tokenBody.getTokenJson(), projProperties.getRefreshTokenAppSecret(), 30L, TimeUnit.DAYS);
        object.put("accessToken",accessToken);
        object.put("refreshToken",refreshTokenNew);
        return BaseResponse.success(object);
    }

    @Override
    public BaseResponse getUserUnique(String token,String code,String appId) {
        // Parses the access token only to get its account id; like refreshAccessToken, it does not
        // check the Redis session key.
        TokenBody tokenBody = new TokenBody();
        try {
            tokenBody = TokenUtil.parse(token,projProperties.getAuthTokenAppSecret());
        } catch (TokenParseException e) {
            e.printStackTrace();
            return BaseResponse.error(ErrorEnum.NO_PERMISSION);
        }
        String accountId = tokenBody.getTokenJson().getAccountId();
        AccountEntity accountEntity = accountDao.findAccountEntityByAccountId(accountId);
        // A null config for an unknown appId fails inside the try below, where the
        // NullPointerException is caught and turned into the error response.
        WeChatConfigEntity weChatConfig = weChatConfigDao.findByAppId(appId);

        WxMaJscode2SessionResult result;
        try {
            String resultStr = HttpUtil.get(projProperties.getWeixinHost() + "/sns/jscode2session?" +
                    "appid=" + weChatConfig.getAppId() + "&secret=" + weChatConfig.getAppSecret() + "&js_code=" + code + "&grant_type=authorization_code");
            result = WxMaJscode2SessionResult.fromJson(resultStr);
        } catch (Exception e) {
            log.error("获取微信个人标识失败{}",e.getMessage());
            return BaseResponse.error("获取微信个人标识失败");
        }
        // The open id is written to the account and saved before it is returned to the caller.
        accountEntity.setWxUserUnique(result.getOpenid());
        accountDao.save(accountEntity);
        return BaseResponse.success(result.getOpenid());
    }

    @Override
    public BaseResponse loginout(String accessToken) {
        TokenBody tokenBody = new TokenBody();
        try {
            tokenBody = TokenUtil.parse(accessToken,projProperties.getAuthTokenAppSecret());
            log.info("token 解析结果：{}",tokenBody);
        } catch (TokenParseException e) {
            e.printStackTrace();
            return BaseResponse.error(ErrorEnum.NO_PERMISSION);
        }
        // Removes only this device's session key; tokens for the same account on other devices
        // keep passing validation.
        redisUtil.del(tokenBody.getTokenJson().getAccountId()+tokenBody.getTokenJson().getDeviceNumber());
        return BaseResponse.success();
    }

    @Override
    public BaseResponse tokenout(String accountId) {
        try{
            redisUtil.removeAll(accountId);
            return BaseResponse.success();
        }catch (Exception e){
            return BaseResponse.error("token 删除失败");
        }
    }
}
