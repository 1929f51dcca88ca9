/*
 * Row bean of a convenience-clinic order: owner, patient and hospital ids, payment identifiers and
 * pay time, a types code and a state. examinationDate is a string, unlike the Date timestamps.
 */
package com.tormeria.common.model;

import java.math.BigDecimal;
import java.util.Date;

import lombok.Data;

/**
 * A convenience-clinic order (table examination_order).
 */
@Data
public class ExaminationOrderEntity {
    private Long id;
    private Long userId;
    private Long patientId;
    private Long hospitalId;
    private String viewId;
    private String outTradeNo;
    private String transactionId;
    private Date payTime;
    private Integer types;
    private Integer state;
    private BigDecimal payMoney;
    private String examinationDate;
    private String detailDepName;
    private Date createTime;
    private Date updateTime;
}
