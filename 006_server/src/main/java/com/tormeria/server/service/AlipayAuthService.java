/*
 * Declares Alipay authorization calls and lookups. Two calls take an AlipayAuthReqVO: one returns
 * the shared user info and the other returns the OAuth token response. Two finders return an
 * Optional UcAlipayAuthEntity.
 */
package com.tormeria.server.service;

import com.alipay.api.response.AlipaySystemOauthTokenResponse;
import com.alipay.api.response.AlipayUserInfoShareResponse;
import com.tormeria.framework.response.BaseResponse;
import com.tormeria.server.pojo.entity.UcAlipayAuthEntity;
import com.tormeria.server.pojo.vo.AlipayAuthReqVO;

import java.util.Optional;

public interface AlipayAuthService {

    /**
     * 支付宝授权登录 获取手机号
     *
     * @param reqVO
     * @return
     */
    BaseResponse<AlipayUserInfoShareResponse> alipayAuth(AlipayAuthReqVO reqVO);

    /**
     * Matches on all four values together, and an empty Optional means no row fits them.
     */
    Optional<UcAlipayAuthEntity> findByAlipayUserIdAndUserTypeAndAppCodeAndStatus(String alipayUserId, Integer userType, String appCode, Integer status);


    /**
     * 查询支付宝授权表
     *
     * @param userId
     * @param userType
     * @return
     */
    Optional<UcAlipayAuthEntity> findByUserIdAndUserType(String userId, Integer userType);

    BaseResponse<AlipaySystemOauthTokenResponse> alipayUserId(AlipayAuthReqVO reqVO);
}
