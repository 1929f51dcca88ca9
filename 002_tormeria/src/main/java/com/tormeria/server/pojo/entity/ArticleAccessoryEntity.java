package com.tormeria.server.pojo.entity;

import com.tormeria.framework.model.BaseEntity;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 文章附件
 */
@Data
@EqualsAndHashCode(callSuper = false)
public class ArticleAccessoryEntity extends BaseEntity {

    /**
     * 所属文章id
     */
    private Long articleId;

    /**
     * 附件名称
     */
    private String name;

    /**
     * 附件地址
     */
    private String url;

    /**
     * 附件类型
     */
    private Integer type;
}
