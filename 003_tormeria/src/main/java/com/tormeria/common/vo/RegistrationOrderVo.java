/*
 * Registration order shaped for the client: the order fields plus patient, hospital and doctor
 * details. serviceCode is a String here, while DoctorScheduleVo holds it as an Integer.
 */
package com.tormeria.common.vo;

import java.math.BigDecimal;

import lombok.Data;

/**
 * A registration order or its confirm record as the client sees it.
 */
@Data
public class RegistrationOrderVo {
    private Long id;
    private String uuid;
    private Long userId;
    private Long patientId;
    private String patientName;
    private String idCard;
    private String mobileNumber;
    private Integer age;
    private Integer gender;
    private Integer relationship;
    private Long hospitalId;
    private String hospitalName;
    private Long doctorId;
    private String doctorName;
    private Long detailDepId;
    private String detailDepName;
    private Long commenDeptId;
    private String registrationDate;
    private Integer registrationTimeType;
    private BigDecimal payMoney;
    /**
     * A separate string field beside the BigDecimal payMoney; neither is derived from the other
     * here.
     */
    private String payMoneUnitYuan;
    private String outTradeNo;
    private String viewId;
    private String serviceCode;
    private Integer state;
    private Integer status;
}
