package com.tormeria.server.pojo.entity;

import com.tormeria.server.enums.CardEnums;
import java.sql.Timestamp;
import lombok.Data;

/**
 * Table uc_card_bind_log; the two enums are stored as their ordinals. createTime is a Timestamp, whose
 * text (yyyy-MM-dd HH:mm:ss.f) the log description is cut from.
 */
@Data
public class UcCardBindLogEntity {

    private Long id;

    private String cardId;

    private String accountId;

    private CardEnums.CardBindStatus operateType;

    private CardEnums.CardOperiteUserType operateUser;

    /**
     * toString always has a fraction (.0 for whole seconds), so the first 19 characters drop it.
     */
    private Timestamp createTime;
}
