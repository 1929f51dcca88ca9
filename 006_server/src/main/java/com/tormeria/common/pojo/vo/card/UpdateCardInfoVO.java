package com.tormeria.common.pojo.vo.card;

import lombok.Data;

@Data
public class UpdateCardInfoVO {

    private String userId;

    private String cardId;
}
