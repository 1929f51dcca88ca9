/*
 * Mapper for the article-to-port-and-hospital links: read and cleared per article, inserted as a
 * batch, and queried backwards to get the article ids a port, and optionally its hospitals, can
 * see.
 */
package com.tormeria.server.mapper;

import com.tormeria.common.vo.PortHosArticleVO;
import com.tormeria.server.pojo.entity.PortHosArticleEntity;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface PortHosArticleMapper {

    List<PortHosArticleEntity> selectByArticleId(@Param("articleId") Long articleId);

    /**
     * Writes the whole list in one call under the name list; each VO supplies its own articleId.
     */
    int insert(@Param("list") List<PortHosArticleVO> list);

    int deleteByArticleId(@Param("articleId") Long articleId);

    /**
     * hosId and hosIds narrow the port's articles when given
     */
    List<Long> selectArticleIdsByPortCodeAndHosId(@Param("portCode") String portCode, @Param("hosId") String hosId,
                                                  @Param("hosIds") List<String> hosIds);
}
