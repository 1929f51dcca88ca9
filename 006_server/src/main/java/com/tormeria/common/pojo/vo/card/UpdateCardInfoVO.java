package com.tormeria.common.pojo.vo.card;

import lombok.Data;

/**
 * relation is a UserEnums.UserRelationEnum code; null fields stay as they are.
 */
@Data
public class UpdateCardInfoVO {

    /**
     * The identifying fields have no constraint, so null ids pass validation.
     */
    private String userId;

    private String cardId;

    private String relation;

    private String faceRecognition;

    private String guardianName;

    private String guardianTel;

    private String guardianCredNo;
}
