/*
 * Request of getCardList and getCardListv2, holding only the user id.
 */
package com.tormeria.common.pojo.vo.card;

import lombok.Data;

@Data
public class GetCardListVO {

    private String userId;
}
