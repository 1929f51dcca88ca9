package com.tormeria.doctor.common;

import java.math.BigDecimal;

import lombok.Data;

/**
 * A service a doctor offers (code "100" is registration).
 */
@Data
public class DoctorServiceVo {
    private Long serviceInfoId;
    /**
     * The code is a String, so compare "100" as text.
     */
    private String serviceInfoCode;
    private Integer serviceInfoType;
    private String serviceInfoName;
    private BigDecimal amount;
}
