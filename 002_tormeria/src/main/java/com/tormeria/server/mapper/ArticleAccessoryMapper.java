/*
 * Mapper for an article's attachments: listed and cleared by article id, inserted one entity at a
 * time, the id bound under the name articleId.
 */
package com.tormeria.server.mapper;

import com.tormeria.server.pojo.entity.ArticleAccessoryEntity;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface ArticleAccessoryMapper {

    List<ArticleAccessoryEntity> selectByArticleId(@Param("articleId") Long articleId);

    int insert(ArticleAccessoryEntity articleAccessoryEntity);

    int deleteByArticleId(@Param("articleId") Long articleId);
}
