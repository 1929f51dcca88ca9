package com.tormeria.server.pojo.entity;

import com.tormeria.server.enums.CardEnums;
import java.util.Date;
import lombok.Data;

/**
 * Table uc_card_bind_log; the two enums are stored as their ordinals.
 */
@Data
public class UcCardBindLogEntity {

    private Long id;

    private String cardId;

    private String accountId;

    private CardEnums.CardBindStatus operateType;

    private CardEnums.CardOperiteUserType operateUser;

    private Date createTime;
}
