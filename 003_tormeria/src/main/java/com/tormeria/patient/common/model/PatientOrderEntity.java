/*
 * Carries one order into a patient's history through PatientOrderClient: who booked it, with which
 * hospital, doctor and department, its trade number, amount, visit date and half-day, and its
 * state and status.
 */
package com.tormeria.patient.common.model;

import java.math.BigDecimal;
import java.util.Date;

import lombok.Data;

/**
 * An order as recorded in the patient's history.
 */
@Data
public class PatientOrderEntity {
    private Long userId;
    private Long patientId;
    private Long hospitalId;
    private Long doctorId;
    private Long detailDepId;
    private String outTradeNo;
    private String viewId;
    private BigDecimal payMoney;
    private Integer serviceCode;
    private String treatmentDate;
    private Integer treatmentTimeType;
    private Integer state;
    private Integer status;
    private Date createTime;
    private Date updateTime;
}
