/*
 * A flat view of one user's card binding, filled by copying the entity's same-named properties.
 */
package com.tormeria.server.pojo.vo;

import lombok.Data;

@Data
public class UcUserCardBindVO {

    private String userId;

    private String cardId;

    private String cardNo;

    private String organCode;

    private String patientId;

    private String patientName;

    private String relation;
}
