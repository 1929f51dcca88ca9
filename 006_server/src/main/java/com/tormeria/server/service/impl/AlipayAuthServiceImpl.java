/*
 * Exchanges an Alipay mini program authorization code for an OAuth token, and optionally for the
 * user's shared profile, using per-app-code signing settings from AlipayConfigService. Each call
 * builds a new AlipayClient from the app's id, key pair, the configured gateway url and RSA2
 * signing. alipayAuth makes two remote calls in order: the code exchange, then a profile query
 * authorized by the returned access token. alipayUserId stops after the exchange and returns the
 * token response. The two find methods pass straight through to AlipayAuthMapper.
 */
package com.tormeria.server.service.impl;

import com.alibaba.fastjson.JSON;
import com.alipay.api.AlipayApiException;
import com.alipay.api.AlipayClient;
import com.alipay.api.AlipayConfig;
import com.alipay.api.DefaultAlipayClient;
import com.alipay.api.request.AlipaySystemOauthTokenRequest;
import com.alipay.api.request.AlipayUserInfoShareRequest;
import com.alipay.api.response.AlipaySystemOauthTokenResponse;
import com.alipay.api.response.AlipayUserInfoShareResponse;
import com.tormeria.framework.response.BaseResponse;
import com.tormeria.server.pojo.entity.UcAlipayAuthEntity;
import com.tormeria.server.config.ProjProperties;
import com.tormeria.server.pojo.entity.UcAlipayConfigEntity;
import com.tormeria.server.pojo.vo.AlipayAuthReqVO;
import com.tormeria.server.repository.AlipayAuthMapper;
import com.tormeria.server.service.AlipayAuthService;
import com.tormeria.server.service.AlipayConfigService;

import java.util.Objects;
import java.util.Optional;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * @Description 支付宝授权接口
 */
@Service
public class AlipayAuthServiceImpl implements AlipayAuthService {

    private static final Logger log = LoggerFactory.getLogger(AlipayAuthServiceImpl.class);

    @Autowired
    private AlipayConfigService alipayConfigService;

    @Autowired
    private AlipayAuthMapper alipayAuthMapper;

    @Autowired
    private ProjProperties projProperties;

    // 必须是authorization_code
    private static final String GRANT_TYPE = "authorization_code";
    /**
     * 支付宝的签名方式
     */
    private static final String SIGN_TYPE = "RSA2";


    /**
     * Returns the profile only when both remote calls report success. A failed exchange and a
     * failed profile query both end in the same generic error, while an exception from either call
     * gets its own message.
     */
    @Override
    public BaseResponse<AlipayUserInfoShareResponse> alipayAuth(AlipayAuthReqVO alipayAuthReqVO) {
        // A missing configuration for the app code fails before any remote call is made.
        UcAlipayConfigEntity entity = alipayConfigService.getByAppCode(alipayAuthReqVO.getAppCode());
        if (Objects.isNull(entity)) {
            return BaseResponse.error("支付宝小程序配置参数不存在");
        }
        // 1.AlipayConfig初始化
        AlipayConfig alipayConfig = new AlipayConfig();
        // The AlipayConfig object only supplies the server url (projprops.alipay-server-url), format
        // and charset for the client built below; the keys are passed to the client directly.
        alipayConfig.setAppId(entity.getAppId());
        alipayConfig.setPrivateKey(entity.getPrimaryKey());
        alipayConfig.setAlipayPublicKey(entity.getPublicKey());
        alipayConfig.setServerUrl(projProperties.getAlipayServerUrl());
        // 2.创建AlipayClient
        AlipayClient alipayClient = new DefaultAlipayClient(alipayConfig.getServerUrl(),
                entity.getAppId(), entity.getPrimaryKey(), alipayConfig.getFormat(), alipayConfig.getCharset(), entity.getPublicKey(),
                SIGN_TYPE);
        // 3.创建出参、入参Model
        AlipaySystemOauthTokenRequest request = new AlipaySystemOauthTokenRequest();
        // The grant type is fixed, so this method only redeems one-time authorization codes.
        request.setGrantType(GRANT_TYPE);
        request.setCode(alipayAuthReqVO.getCode());
        log.info("支付宝授权入参{}", JSON.toJSONString(request));
        AlipaySystemOauthTokenResponse response = null;
        try {
            // 4.发送访问请求
            response = alipayClient.execute(request);
            log.info("支付宝授权返回结果{}", JSON.toJSONString(response));
        } catch (AlipayApiException e) {
            log.error("出现异常:" + e.getMessage(), e);
            return BaseResponse.error("支付宝授权失败，请求支付宝接口错误");
        }
        if (response.isSuccess()) {
            // 获取用户信息
            AlipayUserInfoShareRequest userInfoShareRequest = new AlipayUserInfoShareRequest();
            AlipayUserInfoShareResponse userInfoShareResponse = null;
            try {
                // The access token from the first response authorizes this call; it is not stored
                // or returned.
                userInfoShareResponse = alipayClient.execute(userInfoShareRequest, response.getAccessToken());
            } catch (AlipayApiException e) {
                log.error("出现异常:" + e.getMessage(), e);
                return BaseResponse.error("支付宝获取用户信息失败");
            }
            if (userInfoShareResponse.isSuccess()) {
                return BaseResponse.success(userInfoShareResponse);
            }
        }
        return BaseResponse.error("支付宝授权失败");
    }

    /**
     * All four filters go to the mapper unchanged, and its Optional is returned as is.
     */
    @Override
    public Optional<UcAlipayAuthEntity> findByAlipayUserIdAndUserTypeAndAppCodeAndStatus(String alipayUserId,
                                                                                         Integer userType,
                                                                                         String appCode,
                                                                                         Integer status) {
        return alipayAuthMapper
                .findByAlipayUserIdAndUserTypeAndAppCodeAndStatus(alipayUserId, userType, appCode, status);
    }

    @Override
    public Optional<UcAlipayAuthEntity> findByUserIdAndUserType(String userId, Integer userType) {
        return alipayAuthMapper.findByUserIdAndUserType(userId, userType);
    }

    /**
     * Performs the same setup and code exchange as alipayAuth but returns the token response,
     * which holds the Alipay user id, without asking for the profile.
     */
    @Override
    public BaseResponse<AlipaySystemOauthTokenResponse> alipayUserId(AlipayAuthReqVO alipayAuthReqVO) {
        UcAlipayConfigEntity entity = alipayConfigService.getByAppCode(alipayAuthReqVO.getAppCode());
        if (Objects.isNull(entity)) {
            return BaseResponse.error("支付宝小程序配置参数不存在");
        }
        // 1.AlipayConfig初始化
        AlipayConfig alipayConfig = new AlipayConfig();
        alipayConfig.setAppId(entity.getAppId());
        alipayConfig.setPrivateKey(entity.getPrimaryKey());
        alipayConfig.setAlipayPublicKey(entity.getPublicKey());
        alipayConfig.setServerUrl(projProperties.getAlipayServerUrl());
        // 2.创建AlipayClient
        AlipayClient alipayClient = new DefaultAlipayClient(alipayConfig.getServerUrl(),
                entity.getAppId(), entity.getPrimaryKey(), alipayConfig.getFormat(), alipayConfig.getCharset(), entity.getPublicKey(),
                SIGN_TYPE);
        // 3.创建出参、入参Model
        AlipaySystemOauthTokenRequest request = new AlipaySystemOauthTokenRequest();
        request.setGrantType(GRANT_TYPE);
        request.setCode(alipayAuthReqVO.getCode());
        log.info("支付宝授权入参{}", JSON.toJSONString(request));
        AlipaySystemOauthTokenResponse response = null;
        try {
            // 4.发送访问请求
            response = alipayClient.execute(request);
            log.info("支付宝授权返回结果{}", JSON.toJSONString(response));
        } catch (AlipayApiException e) {
            log.error("出现异常:" + e.getMessage(), e);
            return BaseResponse.error("支付宝授权失败，请求支付宝接口错误");
        }
        // The details of an unsuccessful response are only in the log above; the caller gets a
        // generic message.
        if (!response.isSuccess()) {
            return BaseResponse.error("支付宝授权失败");
        }
        return BaseResponse.success(response);
    }
}
