/*
 * Names the article an app user opens, with that user's app and organ codes.
 */
package com.tormeria.common.vo;

import lombok.Data;

/**
 * App端查看文章详情
 */
@Data
public class ArticleReqVO {

    private String id;

    private String userId;

    private String appCode;

    private String organCode;
}
