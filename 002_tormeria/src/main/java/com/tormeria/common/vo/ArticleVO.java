/*
 * App-facing article detail: the stored text and media fields, reading and like counters, label
 * and region flattened in, attachments as a list, and a per-caller like flag. Ids are Long here,
 * while the request and save objects carry them as strings.
 */
package com.tormeria.common.vo;

import java.util.List;

import lombok.Data;

/**
 * App端文章详情
 */
@Data
public class ArticleVO {

    private Long id;

    private String title;

    private String content;

    private Integer type;

    private Integer articleType;

    private Integer classify;

    private String author;

    private String titleImgUrl;

    private Long reading;

    private Long likeCount;

    private String releaseTime;

    private String source;

    private String sourceUrl;

    /**
     * Primitive int, so an unset content type reads as 0 rather than null.
     */
    private int contentType;

    private String contentUrl;

    private String videoNtroduction;

    private Long labelId;

    private String labelName;

    private String showTime;

    private Long areaId;

    private String areaName;

    private Integer areaLevel;

    /**
     * 当前用户是否点赞
     */
    private boolean like;

    private List<ArticleAccessoryVO> articleAccessoryVOList;
}
