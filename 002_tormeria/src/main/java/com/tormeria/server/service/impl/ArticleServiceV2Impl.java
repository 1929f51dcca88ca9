/*
 * Thin Spring service over ArticleService that adds no logic of its own. Create and update both go
 * through the same save call, and detail is delegated as is. Only saveArticle reshapes the reply:
 * it takes the stored entity out of save's data and answers with just its id as text.
 */
package com.tormeria.server.service.impl;

import com.tormeria.common.vo.SaveArticleVO;
import com.tormeria.framework.response.BaseResponse;
import com.tormeria.server.pojo.entity.ArticleEntity;
import com.tormeria.server.service.ArticleService;
import com.tormeria.server.service.ArticleServiceV2;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 文章操作v2: the same jobs as ArticleService, the new article answered by its id
 */
@Service
public class ArticleServiceV2Impl implements ArticleServiceV2 {

    @Autowired
    private ArticleService articleService;

    @Override
    public BaseResponse<String> saveArticle(SaveArticleVO saveArticleVO) {
        // Requires save to return the stored ArticleEntity as data; with null data, getId throws
        // NullPointerException.
        ArticleEntity articleEntity = (ArticleEntity) articleService.save(saveArticleVO).getData();
        // The Long id becomes its decimal text, so 42 is answered as "42".
        return BaseResponse.success(String.valueOf(articleEntity.getId()));
    }

    @Override
    public BaseResponse<Object> updateArticle(SaveArticleVO saveArticleVO) {
        // An id in the input makes this an update rather than a create, as the id field's comment
        // in SaveArticleVO says.
        return articleService.save(saveArticleVO);
    }

    @Override
    public BaseResponse<ArticleEntity> detail(String articleId) {
        return articleService.findById(articleId);
    }
}
