/*
 * Returned by getCardDetailForManage, getByCardNo and the register and binding methods; it carries
 * both the patient and user ids.
 */
package com.tormeria.common.pojo.vo.card;

import lombok.Data;

@Data
public class CardDetailRespVO {

    private String cardId;

    private String cardNo;

    private String organCode;

    private String patientId;

    private String patientName;

    private String tel;

    private String userId;

    private String relation;
}
