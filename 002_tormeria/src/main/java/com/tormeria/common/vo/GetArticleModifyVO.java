/*
 * Filter and paging input for the article list, area and label queries, where list fields sit
 * beside their single-value forms.
 */
package com.tormeria.common.vo;

import java.util.List;

import lombok.Data;

/**
 * 文章列表查询条件
 */
@Data
public class GetArticleModifyVO {

    private String portCode;

    private String organId;

    private List<String> organIds;

    /**
     * 文章类型表的id，逗号分隔
     */
    private String type;

    private List<Integer> types;

    /**
     * yyyy-MM-dd
     */
    private String releaseStartTime;

    private String releaseEndTime;

    private List<Long> areaIdList;

    private List<Long> articleIdList;

    /**
     * Pages are numbered from 1; an omitted pageNum or pageSize keeps 1 and 10.
     */
    private int pageNum = 1;

    private int pageSize = 10;
}
