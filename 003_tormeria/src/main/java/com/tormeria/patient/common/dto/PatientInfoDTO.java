package com.tormeria.patient.common.dto;

import lombok.Data;

/**
 * A patient as the patient service sends it.
 */
@Data
public class PatientInfoDTO {
    /**
     * Copied into PatientInfoVo by property name; a renamed property is skipped silently.
     */
    private Long id;
    private String name;
    private String idCard;
    private String mobileNumber;
    private Integer age;
    private Integer gender;
    private Integer relationship;
}
