/*
 * Feign client for push-service. Spring Cloud generates the implementation: each method becomes an
 * HTTP request to that service, and the JSON reply is mapped onto the return type.
 */
package com.tormeria.server.push;

import com.tormeria.framework.response.BaseResponse;
import com.tormeria.server.pojo.vo.AliSmsSendAuthCodeReqPhoneVO;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * 推送中心
 */
@FeignClient(name = "push-service")
public interface PushService {

    /**
     * Both arguments are sent as query parameters, and the reply is read directly as
     * GetPushConfigurationResVo.
     */
    @GetMapping("/cloud/push/configuration/getSingleClientCode")
    GetPushConfigurationResVo getSingleClientCode(@RequestParam("appCode") String appCode, @RequestParam("pushType") String pushType);

    /**
     * The request object is posted as the JSON body.
     */
    @PostMapping("/cloud/push/alismsapi/sendAuthCodeWithPhoneV2")
    BaseResponse<SmsSendAuthCodeRsp> sendAuthCodeWithPhone(@RequestBody AliSmsSendAuthCodeReqPhoneVO reqVO);
}
