/*
 * Has the same field names and types as DoctorServiceVo of the doctor service.
 */
package com.tormeria.common.vo;

import java.math.BigDecimal;

import lombok.Data;

/**
 * A service a doctor offers.
 */
@Data
public class DoctorServiceInfoVo {
    private Long serviceInfoId;
    private String serviceInfoCode;
    private Integer serviceInfoType;
    private String serviceInfoName;
    private BigDecimal amount;
}
