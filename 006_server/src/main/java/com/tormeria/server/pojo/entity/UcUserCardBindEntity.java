package com.tormeria.server.pojo.entity;

import com.tormeria.server.enums.CardEnums;
import java.util.Date;
import lombok.Data;

/**
 * Table uc_user_card_bind: one row per user and card; bindStatus is stored as its ordinal (0 unbound, 1 bound).
 */
@Data
public class UcUserCardBindEntity {

    private Long id;

    private String userId;

    /**
     * cardId, cardNo, organCode, patientId and patientName are copied by name from the card
     * centre's record on every bind.
     */
    private String cardId;

    private String cardNo;

    private String organCode;

    private String patientId;

    private String patientName;

    /**
     * A UserRelationEnum code as a decimal string. It defaults to MYSELF when a bind request gives
     * none.
     */
    private String relation;

    private String faceRecognition;

    private String guardianName;

    private String guardianTel;

    private String guardianCredNo;

    private CardEnums.CardBindStatus bindStatus;

    private String appCode;

    private Date createTime;
}
