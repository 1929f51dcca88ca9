/*
 * Holds one article's data as a Lombok @Data bean on top of BaseEntity. Most fields start as empty
 * strings, zeros or empty lists rather than null. The articleType field takes one of the four
 * ARTICLE_TYPE constants. Each new instance draws its viewId from UniqueKeyGenerator and sets the
 * inherited status to 1. Attached accessory and hospital-link entities travel with the article as
 * child lists.
 */
package com.tormeria.server.pojo.entity;

import com.tormeria.framework.model.BaseEntity;
import com.tormeria.server.utils.UniqueKeyGenerator;
import lombok.Data;
import lombok.EqualsAndHashCode;

import java.util.ArrayList;
import java.util.List;

/**
 * Because callSuper is false, the generated equals and hashCode compare only the fields declared
 * here and ignore BaseEntity's. Two articles that differ only in inherited fields therefore
 * compare equal.
 */
@Data
@EqualsAndHashCode(callSuper = false)
public class ArticleEntity extends BaseEntity {

    /**
     * 待发帖子
     */
    public static final Integer ARTICLE_TYPE_DFB = 1;

    /**
     * 已发帖子
     */
    public static final Integer ARTICLE_TYPE_YFB = 2;

    /**
     * 已撤回
     */
    public static final Integer ARTICLE_TYPE_YCH = 3;

    /**
     * 草稿
     */
    public static final Integer ARTICLE_TYPE_CG = 4;

    /**
     * 流水ID
     */
    private String viewId = UniqueKeyGenerator.generateViewId();

    /**
     * 标题名称
     */
    private String title = "";



    /**
     * 内容
     */
    private String content = "";

    /**
     * 类型
     */
    private Integer type = 0;

    /**
     * 文章类型（1：待发帖子，2：已发帖子，3：已撤回，4：草稿）
     */
    private Integer articleType = 0;

    /**
     * 类别
     */
    private Integer classify = 0;

    /**
     * 作者
     */
    private String author = "";

    /**
     * 是否置顶
     */
    private Integer isTop = 0;

    /**
     * 置顶时间
     */
    private String isTopTime = "";

    /**
     * 图片地址
     */
    private String titleImgUrl = "";

    /**
     * 文章浏览数
     */
    private Long reading = 0L;

    /**
     * 发布时间
     */
    private String releaseTime = "";

    /**
     * 文章来源
     */
    private String source = "";

    /**
     * 文章原地址
     */
    private String sourceUrl = "";

    /**
     * 预约发布时间
     */
    private String scheduledReleaseTime = "";

    private int contentType = 0;

    /**
     * 点赞数
     */
    private Long likeCount = 0L;

    private String contentUrl = "";

    /**
     * 视频简介
     */
    private String videoNtroduction = "";

    /**
     * 标签Id
     */
    private Long labelId;

    /**
     * 标签名称
     */
    private String labelName;

    /**
     * 显示时间
     */
    private String showTime = "";

    /**
     * 地区ID
     */
    private Long areaId = 0L;

    /**
     * 地区名称
     */
    private String areaName = "";

    /**
     * 地区等级
     */
    private Integer areaLevel = 0;

    /**
     * 文章附件集合
     */
    private List<ArticleAccessoryEntity> articleAccessoryEntityList = new ArrayList<>();

    /**
     * 文章和医院关联集合
     */
    private List<PortHosArticleEntity> portHosArticleEntityList = new ArrayList<>();

    /**
     * 评论数
     */
    private int commentCount = 0;

    /**
     * Unlike most fields, provinceId, cityId and districtId have no default, like labelId and
     * labelName, so they stay null until set. They are strings, while areaId is a Long.
     */
    private String provinceId;

    private String cityId;

    private String districtId;

    public ArticleEntity() {
        status = 1;
    }

}
