package com.tormeria.common.pojo.vo.card;

import lombok.Data;

/**
 * A bound card with its patient; fullName is the patient name followed by the last four digits of the phone.
 */
@Data
public class CardListRespVO {

    private String cardId;

    private String cardNo;

    private String organCode;

    private String patientId;

    private String patientName;

    private String tel;

    /**
     * With a tel ending in 1234, this is the patient name followed by 1234.
     */
    private String fullName;
}
