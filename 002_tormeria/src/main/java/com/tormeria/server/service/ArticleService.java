/*
 * Service contract for the article lifecycle: saving new or edited articles with hospital links
 * and attachments, pinning, status changes, removal, reading and like counters, and detail and
 * list queries for management, app and applet callers. Ids arrive as strings, and every result
 * comes wrapped in BaseResponse.
 */
package com.tormeria.server.service;

import com.tormeria.common.vo.ArticleReqVO;
import com.tormeria.common.vo.ArticleVO;
import com.tormeria.common.vo.GetArticleModifyVO;
import com.tormeria.common.vo.SaveArticleVO;
import com.tormeria.framework.response.BaseResponse;
import com.tormeria.server.pojo.entity.ArticleEntity;

import java.util.List;
import java.util.Map;

/**
 * 文章或外部链接的服务
 */
public interface ArticleService {

    BaseResponse<ArticleEntity> findById(String id);

    /**
     * ArticleServiceV2Impl relies on the data here being the saved ArticleEntity, so it can read
     * the id.
     */
    BaseResponse<Object> save(SaveArticleVO saveArticleVO);

    BaseResponse<Object> modifyIsTop(String id, String isTop);

    BaseResponse<Object> modifyArticleType(String id, String articletype);

    BaseResponse<Map<String, Object>> findByconditions(GetArticleModifyVO getArticleModifyVO);

    BaseResponse<Object> removeArticelByIds(List<String> ids);

    BaseResponse<Object> addReading(String id);

    /**
     * count is added as given, so a negative value lowers the total, e.g. 5 then -2 leaves 3.
     */
    BaseResponse<Object> addLikeCount(String id, Long count);

    BaseResponse<ArticleVO> findByIdInApp(ArticleReqVO articleReqVO);

    BaseResponse<Map<String, Object>> findLabelAndAreaInApp(GetArticleModifyVO getArticleModifyVO);

    BaseResponse<Map<String, Object>> findByconditionsNode(GetArticleModifyVO getArticleModifyVO);

    BaseResponse<Object> findByconditionsToAppAndApplets(GetArticleModifyVO getArticleModifyVO);

    BaseResponse<List<ArticleEntity>> findArticleByconditions(GetArticleModifyVO getArticleModifyVO);
}
