/*
 * Carries only the id of the article whose detail is requested.
 */
package com.tormeria.common.vo;

import lombok.Data;

/**
 * 查看文章详情
 */
@Data
public class SelArticleVO {

    private String id;
}
