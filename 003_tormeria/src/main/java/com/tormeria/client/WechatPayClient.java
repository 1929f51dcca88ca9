/*
 * Feign client of the pay-server service. Each call posts its request object as the body and adds
 * hospitalId as a query parameter. unifiedOrder returns the payment parameters as a map, and
 * refund returns a string result.
 */
package com.tormeria.client;

import com.tormeria.common.model.WechatRefundRequestVo;
import com.tormeria.common.model.WechatUnifiedOrderRequestVo;
import com.tormeria.common.model.WechatUnifiedOrderResultVo;
import com.tormeria.framework.common.ResultInfo;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * The pay service (WeChat pay).
 */
@FeignClient(name = "pay-server")
public interface WechatPayClient {

    @PostMapping("/api/v1/wechat_pay/unifiedorder")
    ResultInfo<WechatUnifiedOrderResultVo> unifiedOrder(@RequestBody WechatUnifiedOrderRequestVo requestVo, @RequestParam("hospitalId") Long hospitalId);

    @PostMapping("/api/v1/wechat_pay/refund")
    ResultInfo<String> refund(@RequestBody WechatRefundRequestVo requestVo, @RequestParam("hospitalId") Long hospitalId);
}
