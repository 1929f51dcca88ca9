/*
 * Mapper that counts an article's comments, optionally for a single user.
 */
package com.tormeria.server.mapper;

import org.apache.ibatis.annotations.Param;

public interface CommentMapper {

    /**
     * userId empty: every user's comments
     */
    int selectCommentCountByArticleId(@Param("articleId") Long articleId, @Param("userId") String userId);
}
