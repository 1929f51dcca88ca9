/*
 * Input for creating or editing an article, with ids, types and times as text. The hospital links
 * and attachments come as lists; the article tests expect a save with an existing id to replace
 * the stored lists rather than merge them.
 */
package com.tormeria.common.vo;

import java.util.List;

import lombok.Data;

/**
 * 新建或修改文章或外部链接
 */
@Data
public class SaveArticleVO {

    /**
     * 为空或不存在时新建
     */
    private String id;

    /**
     * 文章类型（1：待发帖子，2：已发帖子，3：已撤回，4：草稿）
     */
    private String articleType;

    private String classify;

    /**
     * 文章类型表的id
     */
    private String type;

    private String author;

    private String content;

    private String title;

    private String source;

    private String sourceUrl;

    private String scheduledReleaseTime;

    /**
     * Primitive int, so a body that omits contentType binds as 0.
     */
    private int contentType;

    private String contentUrl;

    private String videoNtroduction;

    private Long labelId;

    private String labelName;

    private String titleImgUrl;

    private String releaseTime;

    private Long areaId;

    private String areaName;

    private Integer areaLevel;

    private String showTime;

    private List<PortHosArticleVO> portHosArticleVOList;

    private List<ArticleAccessoryVO> articleAccessoryVOList;
}
