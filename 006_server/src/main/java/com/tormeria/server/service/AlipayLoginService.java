/*
 * Declares an Alipay login that takes the caller's token, a request body and the client IP, plus a
 * lookup of Alipay user info.
 */
package com.tormeria.server.service;

import com.alipay.api.response.AlipayUserInfoShareResponse;
import com.tormeria.common.pojo.login.AlipayLoginReqVO;
import com.tormeria.common.pojo.login.AlipayUserInfoReqVo;
import com.tormeria.framework.response.BaseResponse;

public interface AlipayLoginService {

    /**
     * Returns a raw BaseResponse, so this signature does not fix its payload type.
     */
    BaseResponse alipayLogin(String token, AlipayLoginReqVO alipayLoginReqVO, String clientIp);


    BaseResponse<AlipayUserInfoShareResponse> alipayUserinfo(AlipayUserInfoReqVo alipayUserInfoReqVo);

}
