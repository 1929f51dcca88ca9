/*
 * Handles Alipay authorization under /aplipay. Both POST endpoints pass the request to
 * AlipayAuthService. On success they answer with just the Alipay user id, while a failed service
 * response is returned unchanged.
 */
package com.tormeria.server.controller;

import com.alipay.api.response.AlipaySystemOauthTokenResponse;
import com.alipay.api.response.AlipayUserInfoShareResponse;
import com.tormeria.framework.response.BaseResponse;
import com.tormeria.server.pojo.vo.AlipayAuthReqVO;
import com.tormeria.server.service.AlipayAuthService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

@Api(value = "支付宝一键登录")
@RequestMapping("/aplipay")
@RestController
public class AlipayAuthController {

    @Autowired
    private AlipayAuthService alipayAuthService;

    /**
     * 授权登录
     * @param alipayAuthReqVO
     * @return
     */
    @ApiOperation(value = "支付宝授权")
    @RequestMapping(value = "/auth", method = RequestMethod.POST)
    public BaseResponse getAlipayAuth(@RequestBody AlipayAuthReqVO alipayAuthReqVO) {
        // On success only getUserId() of the shared user-info response leaves the controller; the
        // rest of the user data is dropped.
        BaseResponse<AlipayUserInfoShareResponse> baseResponse = alipayAuthService.alipayAuth(alipayAuthReqVO);
        if (baseResponse.isSuccess()) {
            return BaseResponse.success(baseResponse.getData().getUserId());
        } else {
            // Returning the service response itself keeps whatever error details the service set.
            return baseResponse;
        }
    }

    /**
     * 支付宝授权登录
     * @param alipayAuthReqVO
     * @return
     */
    @ApiOperation(value = "支付宝授权单独获取alipayUserId")
    @RequestMapping(value = "/alipayUserId", method = RequestMethod.POST)
    public BaseResponse getAlipayUserId(@RequestBody AlipayAuthReqVO alipayAuthReqVO) {
        // Here the user id is read from the OAuth token response, so no user-info response is
        // involved.
        BaseResponse<AlipaySystemOauthTokenResponse> baseResponse = alipayAuthService.alipayUserId(alipayAuthReqVO);
        if (baseResponse.isSuccess()) {
            return BaseResponse.success(baseResponse.getData().getUserId());
        } else {
            return baseResponse;
        }
    }


}
