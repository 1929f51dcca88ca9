/*
 * Stored link from one article id to a port code and a hospital id, keeping the hospital name
 * alongside.
 */
package com.tormeria.server.pojo.entity;

import com.tormeria.framework.model.BaseEntity;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 文章与接入端、医院的关联
 */
@Data
@EqualsAndHashCode(callSuper = false)
public class PortHosArticleEntity extends BaseEntity {

    private Long articleId;

    /**
     * 接入端编码
     */
    private String portCode;

    /**
     * 医院id
     */
    private String hosId;

    private String hosName;
}
