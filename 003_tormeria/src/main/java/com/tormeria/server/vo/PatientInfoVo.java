/*
 * Holds a patient's id card, mobile number, age, and integer gender and relationship values as
 * Lombok bean properties.
 */
package com.tormeria.server.vo;

import lombok.Data;

/**
 * A patient of a user.
 */
@Data
public class PatientInfoVo {
    private Long id;
    private String name;
    private String idCard;
    private String mobileNumber;
    private Integer age;
    private Integer gender;
    private Integer relationship;
}
