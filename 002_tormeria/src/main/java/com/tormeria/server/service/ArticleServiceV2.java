/*
 * Second article contract offering save, update and detail, where save answers with the article id
 * as a string.
 */
package com.tormeria.server.service;

import com.tormeria.common.vo.SaveArticleVO;
import com.tormeria.framework.response.BaseResponse;
import com.tormeria.server.pojo.entity.ArticleEntity;

/**
 * 文章操作v2
 */
public interface ArticleServiceV2 {

    BaseResponse<String> saveArticle(SaveArticleVO saveArticleVO);

    BaseResponse<Object> updateArticle(SaveArticleVO saveArticleVO);

    BaseResponse<ArticleEntity> detail(String articleId);
}
