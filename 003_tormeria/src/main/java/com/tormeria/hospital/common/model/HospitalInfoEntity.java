/*
 * Holds a hospital's id and name; Lombok generates the accessors, equals and hashCode.
 */
package com.tormeria.hospital.common.model;

import lombok.Data;

/**
 * A hospital.
 */
@Data
public class HospitalInfoEntity {
    private Long id;
    private String name;
}
