/*
 * Pairs a label id with an article id; both start null, and equality ignores BaseEntity's fields.
 */
package com.tormeria.server.pojo.entity;

import com.tormeria.framework.model.BaseEntity;
import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = false)
public class ArticleLabelEntity extends BaseEntity {

    /**
     * 标签Id
     */
    private Long labelId;

    /**
     * 标签所属文章Id
     */
    private Long articleId;
}
