/*
 * Patient-facing card detail: it drops the patientId and userId of CardDetailRespVO and adds
 * faceRecognition and the guardian name, phone and guardianCredNo.
 */
package com.tormeria.common.pojo.vo.card;

import lombok.Data;

@Data
public class PatientCardDetailRespVO {

    private String cardId;

    private String cardNo;

    private String organCode;

    private String patientName;

    private String tel;

    private String relation;

    private String faceRecognition;

    private String guardianName;

    private String guardianTel;

    private String guardianCredNo;
}
