package com.tormeria.card.common.vo;

import lombok.Data;

/**
 * A card as the card centre holds it.
 */
@Data
public class CardDetailsInfoRespVO {

    /**
     * All ids here, patientId included, are Strings.
     */
    private String cardId;

    private String cardNo;

    private String organCode;

    private String patientId;

    private String patientName;

    private String credNo;

    private String tel;
}
