/*
 * Ties one article to one client port and one hospital, by id and name.
 */
package com.tormeria.common.vo;

import lombok.Data;

/**
 * 文章接入的端和医院
 */
@Data
public class PortHosArticleVO {

    private Long articleId;

    private String portCode;

    private String hosId;

    private String hosName;
}
