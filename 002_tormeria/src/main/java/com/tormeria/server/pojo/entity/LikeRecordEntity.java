/*
 * Stored like: who liked it through user, app and organ codes, which object through typeId, and
 * what kind through a LikeTypeEnum value.
 */
package com.tormeria.server.pojo.entity;

import com.tormeria.framework.model.BaseEntity;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 点赞记录，status 1 为已点赞
 */
@Data
@EqualsAndHashCode(callSuper = false)
public class LikeRecordEntity extends BaseEntity {

    private String userId;

    private String appCode;

    private String organCode;

    /**
     * 点赞对象id
     */
    private Long typeId;

    /**
     * 点赞对象类型，见 LikeTypeEnum
     */
    private Integer type;
}
