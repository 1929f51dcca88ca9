/*
 * Declares token checks: one returns the decoded TokenBody, a second checks a token against a url,
 * and a third reads a cached token by key.
 */
package com.tormeria.server.service;

import com.tormeria.server.token.TokenBody;
import com.tormeria.framework.response.BaseResponse;

public interface IAccessTokenService {


    /**
     * 校验token
     */
    BaseResponse<TokenBody> validateAccessToken(String token);

    /**
     * 使用需要检验的url检验token
     */
    BaseResponse validateAccessTokenV2(String token,String url);
    /**
     * 从接口读取token
     */
    String getCacheToken(String tokenKey);
}
