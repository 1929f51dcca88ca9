package com.tormeria.server.pojo.entity;

import java.util.Date;
import lombok.Data;

/**
 * Table uc_patient_operate: a change of a user's patient link (PatientInfoStatusEnum code, by a PatientOperatorEnum code).
 */
@Data
public class UcPatientOperateEntity {

    private Long id;

    private String userId;

    private String patientId;

    /**
     * Holds the status code the link was set to, not a separate operation code.
     */
    private Short operateType;

    /**
     * Set from PatientOperatorEnum.getUserType().
     */
    private Short operateUser;

    private Date createTime;
}
