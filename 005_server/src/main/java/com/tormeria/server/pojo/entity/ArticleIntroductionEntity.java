/*
 * Lombok bean with every field of ArticleSaveVo, but without its defaults.
 */
package com.tormeria.server.pojo.entity;

import lombok.Data;

/**
 * 组织介绍(MsArticleIntroduction)实体类
 */
@Data
public class ArticleIntroductionEntity {

    private Long id;

    private String content;

    private String title;

    private Integer hosId;

    private String hosName;

    private String depName;

    private Integer areaId;

    private Integer type;
}
