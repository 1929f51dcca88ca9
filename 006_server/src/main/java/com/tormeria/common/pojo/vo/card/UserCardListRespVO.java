/*
 * One card of a user with its organ, patient and relation, and no phone fields.
 */
package com.tormeria.common.pojo.vo.card;

import lombok.Data;

@Data
public class UserCardListRespVO {

    private String cardId;

    private String cardNo;

    private String organCode;

    private String patientId;

    private String patientName;

    private String relation;
}
