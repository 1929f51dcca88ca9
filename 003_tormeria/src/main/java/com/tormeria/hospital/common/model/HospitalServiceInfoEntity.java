package com.tormeria.hospital.common.model;

import java.math.BigDecimal;

import lombok.Data;

/**
 * A fee item of a hospital.
 */
@Data
public class HospitalServiceInfoEntity {
    private Long id;
    private String serviceTypeName;
    /**
     * BigDecimal keeps the fee exact, free of double rounding.
     */
    private BigDecimal amount;
}
