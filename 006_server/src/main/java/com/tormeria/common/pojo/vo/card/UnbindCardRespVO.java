/*
 * Answers the unbound card's id and the patient it belonged to.
 */
package com.tormeria.common.pojo.vo.card;

import lombok.Data;

@Data
public class UnbindCardRespVO {

    private String cardId;

    private String patientId;
}
