package com.tormeria.server.service;

import com.tormeria.framework.response.BaseResponse;
import com.tormeria.server.pojo.vo.GetFaceInfoAgainRespVo;
import com.tormeria.server.pojo.vo.GetUserIdKeyRespVo;
import com.tormeria.server.pojo.vo.GetWxUserIdKeyReqVo;

/**
 * 微信人脸服务接口
 */
public interface WxFaceRecognitionService {

    /**
     * 获取微信人脸识别凭证
     * @param userIdKeyReq
     * @return
     */
    BaseResponse<GetUserIdKeyRespVo> getUserIdKey(GetWxUserIdKeyReqVo userIdKeyReq);

    /**
     * 获取微信人脸识别结果
     * @param appCode
     * @param requestId
     * @return
     */
    BaseResponse<GetFaceInfoAgainRespVo> getFaceInfoAgain(String appCode, String requestId);
}
