/*
 * Mapper for the article table: reads one article or filtered lists, inserts and updates rows,
 * sets pin flags and status, removes by an id string, adjusts the reading and like counters, and
 * supplies the area and label lists behind the app filters. Two list queries take the same
 * GetArticleModifyVO, one for management and one for app and applet callers.
 */
package com.tormeria.server.mapper;

import com.tormeria.common.vo.AreaVo;
import com.tormeria.common.vo.GetArticleModifyVO;
import com.tormeria.server.pojo.entity.ArticleEntity;
import com.tormeria.server.pojo.entity.LabelEntity;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 文章或外部链接(article)，只查未删除(status = 1)的行
 */
public interface ArticleMapper {

    ArticleEntity getById(@Param("id") Long id);

    int insert(ArticleEntity articleEntity);

    int update(ArticleEntity articleEntity);

    /**
     * Sets the pin flag and its time together; the tests expect a pinned article to show a filled
     * isTopTime.
     */
    int updateIsTopById(@Param("id") Long id, @Param("isTop") Integer isTop, @Param("isTopTime") String isTopTime);

    /**
     * Takes both counters along with the new status and pin values; the tests expect a status
     * change to leave reading unchanged.
     */
    int updateArticleTypeById(@Param("id") Long id, @Param("articleType") Integer articleType, @Param("isTop") Integer isTop,
                              @Param("reading") Long reading, @Param("likeCount") Long likeCount,
                              @Param("scheduledReleaseTime") String scheduledReleaseTime, @Param("isTopTime") String isTopTime);

    List<ArticleEntity> getByConditions(GetArticleModifyVO getArticleModifyVO);

    List<ArticleEntity> getByConditionsToAppAndApplets(GetArticleModifyVO getArticleModifyVO);

    /**
     * articleType 为空时统计全部
     */
    int getCountByArticleType(@Param("articleType") Integer articleType);

    /**
     * types here are Long ids, unlike the Integer types list in GetArticleModifyVO.
     */
    int getCountByArticleTypeAndIdListAndType(@Param("articleType") Integer articleType, @Param("idList") List<Long> idList,
                                              @Param("types") List<Long> types);

    /**
     * articleIds: ids already parsed as numbers, joined by commas
     */
    int updateStatusInIds(@Param("articleIds") String articleIds);

    /**
     * reading: the number of reads added to the stored count
     */
    int updateReadingById(@Param("id") Long id, @Param("reading") Long reading);

    /**
     * likeCount: the number added to the stored count (negative to undo likes)
     */
    int updateLikeCountById(@Param("id") Long id, @Param("likeCount") Long likeCount);

    List<AreaVo> getAreaListByConditions(GetArticleModifyVO getArticleModifyVO);

    List<LabelEntity> getLabelListByConditions(GetArticleModifyVO getArticleModifyVO);

    /**
     * 待发布且有预约发布时间的文章
     */
    List<ArticleEntity> getScheduledList();

    /**
     * Parameters run status, release time, id, unlike the id-first updates above.
     */
    int updateArticleTypeAndReleaseTime(@Param("articleType") Integer articleType, @Param("releaseTime") String releaseTime,
                                        @Param("id") Long id);
}
