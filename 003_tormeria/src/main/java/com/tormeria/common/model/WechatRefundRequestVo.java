package com.tormeria.common.model;

import lombok.Data;

/**
 * WeChat refund request sent to the pay service.
 */
@Data
public class WechatRefundRequestVo {
    private String outRefundNo;
    private String outTradeNo;
    private String transactionId;
    /**
     * Integer amounts, unlike the orders' BigDecimal payMoney.
     */
    private Integer totalFee;
    private Integer refundFee;
}
