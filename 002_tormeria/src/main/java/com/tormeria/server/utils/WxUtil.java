/*
 * Wraps three HTTP POSTs: exchanging an app code for a client code, exchanging that client code
 * for an access token, and sending text to the WeChat msg_sec_check content check. getAccessToken
 * first calls getClientCode, while msgCheck takes the token as a parameter. Each method catches
 * any exception and returns null, so null covers network errors, unparsable bodies and an empty
 * data field alike. The first two endpoint URLs come from the injected WxConstant.
 */
package com.tormeria.server.utils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tormeria.common.vo.GetClientCodeReqVO;
import com.tormeria.common.vo.GetClientCodeRespVO;
import com.tormeria.common.vo.GetWxMsgCheckReqVO;
import com.tormeria.common.vo.WxMsgCheckResVO;
import com.tormeria.framework.response.BaseResponse;
import com.tormeria.server.constant.WxConstant;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * @description: wx工具类
 */
@Service
public class WxUtil {

    private static final Logger log = LoggerFactory.getLogger(WxUtil.class);

    @Autowired
    private WxConstant wxConstant;

    /**
     * 根据appCode获取ClientCode
     */
    public String getClientCode(String appCode) {
        try {
            GetClientCodeReqVO reqVO = new GetClientCodeReqVO();
            reqVO.setAppCode(appCode);
            String body = HttpKit.jsonPost(wxConstant.getGetWxClientCodeUrl(), JSON.toJSONString(reqVO));
            BaseResponse baseResponse = JSONObject.toJavaObject(JSONObject.parseObject(body), BaseResponse.class);
            log.info("【医生服务获取clientCode】===== 返回值baseResponse: " + baseResponse);
            // A missing data field is treated as failure before any typed parsing is attempted.
            if (null == baseResponse.getData()) {
                return null;
            }
            // The generic data field arrives as an untyped JSON value, so it is serialized back to
            // text and parsed again into the typed response object.
            GetClientCodeRespVO respVO = JSONObject.parseObject(JSONObject.toJSONString(baseResponse.getData()) , GetClientCodeRespVO.class);
            return respVO.getClientCode();
        } catch (Exception e) {
            log.error("【医生服务获取clientCode】===== 失败", e);
            return null;
        }
    }

    /**
     * 基于clientCode获取accessToken
     */
    public String getAccessToken(String appCode) {
        try {
            // 获取clientcode
            String clientCode = getClientCode(appCode);
            // Stops here so that no token request is sent when the client-code step failed.
            if (null == clientCode) {
                return null;
            }
            // 调用获取accessToken接口
            String body = HttpKit.jsonPost(wxConstant.getGetAccessTokenUrl(), clientCode);
            BaseResponse<String> baseResponse = JSONObject.toJavaObject(JSONObject.parseObject(body), BaseResponse.class);
            // 不记录accessToken本身
            log.info("【推送服务获取accessToken】====== 是否获取到accessToken: " + (null != baseResponse.getData()));
            if (null == baseResponse.getData()) {
                return null;
            }
            return baseResponse.getData();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 微信文本内容安全检测
     */
    public WxMsgCheckResVO msgCheck(String content, String accessToken) {
        try {
            // The token travels as the access_token query parameter, while the text goes in the
            // JSON body.
            String url = String.format("https://api.weixin.qq.com/wxa/msg_sec_check?access_token=%s", accessToken);
            GetWxMsgCheckReqVO checkReqVO = new GetWxMsgCheckReqVO();
            checkReqVO.setContent(content);
            String body = HttpKit.jsonPost(url, JSON.toJSONString(checkReqVO));
            // The parsed result is returned whatever verdict it holds, so the caller must read it
            // to learn whether the text passed.
            WxMsgCheckResVO wxMsgCheckResVO = JSONObject.toJavaObject(JSONObject.parseObject(body) , WxMsgCheckResVO.class);
            log.info("【微信文本安全内容检测】====== 获取返回值WxMsgCheckVO: " + wxMsgCheckResVO);
            return wxMsgCheckResVO;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

}
