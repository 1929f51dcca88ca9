package com.tormeria.server.pojo.entity;

import java.util.Date;
import lombok.Data;

/**
 * Table uc_patient_info: the link of a user to a patient; patientInfoStatus is a UserEnums.PatientInfoStatusEnum code.
 */
@Data
public class UcPatientInfoEntity {

    private Long id;

    private String userId;

    private String patientId;

    /**
     * Written from PatientInfoStatusEnum.getBinding(). The row is updated in place, so one row
     * stands for one user and patient.
     */
    private Short patientInfoStatus;

    private Date createTime;
}
