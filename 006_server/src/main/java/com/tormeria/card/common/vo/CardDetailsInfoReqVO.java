/*
 * Lombok bean with the card, organization, patient and contact fields sent to the card centre.
 */
package com.tormeria.card.common.vo;

import lombok.Data;

@Data
public class CardDetailsInfoReqVO {

    private String cardId;

    private String cardNo;

    private String organCode;

    private String credNo;

    private String patientName;

    private String tel;
}
