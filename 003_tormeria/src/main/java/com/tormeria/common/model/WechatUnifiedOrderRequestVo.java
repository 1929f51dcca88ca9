package com.tormeria.common.model;

import lombok.Data;

/**
 * WeChat unified order request sent to the pay service.
 */
@Data
public class WechatUnifiedOrderRequestVo {
    private String body;
    private String attach;
    private String outTradeNo;
    private Integer totalFee;
    private String spbillCreateIp;
    private String tradeType;
    /**
     * WeChat Pay requires openid when tradeType is JSAPI.
     */
    private String openid;
}
