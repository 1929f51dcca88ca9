package com.tormeria.common.pojo.vo.card;

import lombok.Data;

/**
 * Register or bind the card of a patient (credNo) at an organ; phone is the patient's and is checked against the no-limit list.
 */
@Data
public class UcRegisterCardReqVO {

    /**
     * Five card calls share this, and none of its fields has a constraint.
     */
    private String appCode;

    private String userId;

    private String organCode;

    private String credNo;

    private String patientName;

    private String phone;

    private String relation;
}
