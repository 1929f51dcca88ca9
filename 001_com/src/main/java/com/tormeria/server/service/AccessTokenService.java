/*
 * Declares the token operations: validating access tokens, optionally returning their parsed body,
 * refreshing a token pair, binding a WeChat user id to an account, and ending sessions by token or
 * by account.
 */
package com.tormeria.server.service;

import com.tormeria.framework.response.BaseResponse;

public interface AccessTokenService {

    BaseResponse validAcessToken(String accessToken);
    BaseResponse validAcessTokennew(String accessToken);
    BaseResponse refreshAccessToken(String refreshToken);
    BaseResponse getUserUnique(String token,String code,String appId);
    BaseResponse loginout(String accessToken);
    BaseResponse tokenout(String accountId);
}
