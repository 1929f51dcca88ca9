/*
 * Row bean of a registration order: patient, doctor and department, booked date and half-day type,
 * amount, payment identifiers and a display viewId. It holds both state and status, two separate
 * integer fields.
 */
package com.tormeria.common.model;

import java.math.BigDecimal;
import java.util.Date;

import lombok.Data;

/**
 * A registration order (table registration_order).
 */
@Data
public class RegistrationOrderEntity {
    /**
     * Names the status code 1; it concerns status, not state.
     */
    public static final Integer VALID_STATUS = 1;

    private Long id;
    private Long userId;
    private Long patientId;
    private String patientName;
    private Long hospitalId;
    private Long doctorId;
    private String doctorName;
    private Long detailDepId;
    private String detailDepName;
    private Long commenDeptId;
    private String registrationDate;
    private Integer registrationTimeType;
    private BigDecimal payMoney;
    private String outTradeNo;
    private String transactionId;
    private Date payTime;
    private String viewId;
    private Integer state;
    private Integer status;
    private Date createTime;
    private Date updateTime;
}
