/*
 * Names the card to unbind by id, within an app and a user.
 */
package com.tormeria.common.pojo.vo.card;

import lombok.Data;

@Data
public class UnbindCardReqVO {

    private String appCode;

    private String userId;

    private String cardId;
}
