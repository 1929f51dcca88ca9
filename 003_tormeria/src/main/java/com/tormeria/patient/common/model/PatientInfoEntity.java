/*
 * Holds a patient's identity, contact, age, gender and relationship fields; Lombok generates the
 * accessors, equals, hashCode and toString.
 */
package com.tormeria.patient.common.model;

import lombok.Data;

/**
 * A patient.
 */
@Data
public class PatientInfoEntity {
    private Long id;
    private String name;
    private String idCard;
    private String mobileNumber;
    private Integer age;
    private Integer gender;
    private Integer relationship;
}
