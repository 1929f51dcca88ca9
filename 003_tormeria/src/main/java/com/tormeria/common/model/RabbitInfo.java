package com.tormeria.common.model;

import java.io.Serializable;
import java.util.Date;

import lombok.Data;

/**
 * Payment or refund result sent by the pay service.
 */
@Data
public class RabbitInfo implements Serializable {
    private String tradeNo;
    private String transactionId;
    private Date dateTime;
    private Integer totalFee;
    /**
     * type holds RabbitMqConstants.PAY or REFUND.
     */
    private Integer type;
    /**
     * Boxed Boolean, so it may be null, and unboxing it then throws.
     */
    private Boolean isSuccess;
}
