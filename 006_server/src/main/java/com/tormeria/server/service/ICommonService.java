/*
 * Declares fetching a graphic verification code sized by the given height and width.
 */
package com.tormeria.server.service;

import com.tormeria.common.pojo.vo.VercodeRespVo;
import com.tormeria.framework.response.BaseResponse;

public interface ICommonService {

    /***
    * 获取图形验证码
    */
    BaseResponse<VercodeRespVo> getVerCode(int height, int width);
}
