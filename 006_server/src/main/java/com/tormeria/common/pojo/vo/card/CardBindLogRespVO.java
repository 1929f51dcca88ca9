package com.tormeria.common.pojo.vo.card;

import java.util.Date;
import lombok.Data;

/**
 * One bind log entry; operateType and operateUser are the ordinals of CardBindStatus and CardOperiteUserType.
 */
@Data
public class CardBindLogRespVO {

    private String accountId;

    private String cardId;

    private Date createTime;

    /**
     * Both Shorts are ordinals, so reordering either enum changes what stored values mean.
     */
    private Short operateType;

    private Short operateUser;

    private String logDescription;
}
