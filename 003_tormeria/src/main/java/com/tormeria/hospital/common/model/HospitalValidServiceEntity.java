package com.tormeria.hospital.common.model;

import lombok.Data;

/**
 * Whether a hospital's service is paid online (payState 1).
 */
@Data
public class HospitalValidServiceEntity {
    /**
     * Integer, so an absent value stays null rather than 0.
     */
    private Integer payState;
}
