package com.tormeria.server.pojo.entity;

import com.tormeria.framework.model.BaseEntity;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 文章类型
 */
@Data
@EqualsAndHashCode(callSuper = false)
public class ArticleTypeEntity extends BaseEntity {

    /**
     * 类型名称
     */
    private String typeName;

    /**
     * 所属端（NODE：综合管理平台）
     */
    private String port;
}
