/*
 * Picks one card by id within an app; nothing is validated.
 */
package com.tormeria.common.pojo.vo.card;

import lombok.Data;

@Data
public class CardDetailQueryReqVO {

    private String appCode;

    private String cardId;
}
