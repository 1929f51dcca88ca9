package com.tormeria.card.common.vo;

import lombok.Data;

@Data
public class CardDetailsInfoReqVO {

    private String cardId;
}
