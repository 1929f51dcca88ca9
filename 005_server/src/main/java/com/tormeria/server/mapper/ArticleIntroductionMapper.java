package com.tormeria.server.mapper;

import com.tormeria.common.dto.ArticleDto.ArticleDetailDto;
import com.tormeria.common.vo.articleVo.ArticleDetailVo;
import com.tormeria.server.pojo.entity.ArticleIntroductionEntity;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * Several method names mention appCode, but only the parameters declared here are bound in the
 * query.
 */
public interface ArticleIntroductionMapper {

    /**
     * 通过ID查询单条数据
     *
     * @param id 主键
     * @return 实例对象
     */
    ArticleIntroductionEntity queryById(Long id);

    /**
     * 查询指定行数据
     *
     * @param offset 查询起始位置
     * @param limit 查询条数
     * @return 对象列表
     */
    List<ArticleIntroductionEntity> queryAllByLimit(@Param("offset") int offset, @Param("limit") int limit);

    /**
     * 通过实体作为筛选条件查询
     *
     * @param articleIntroduction 实例对象
     * @return 对象列表
     */
    List<ArticleIntroductionEntity> queryAll(ArticleIntroductionEntity articleIntroduction);

    /**
     * 新增数据
     *
     * @param articleIntroduction 实例对象
     * @return 影响行数
     */
    int insert(ArticleIntroductionEntity articleIntroduction);

    /**
     * 修改数据
     *
     * @param articleIntroduction 实例对象
     * @return 影响行数
     */
    int update(ArticleIntroductionEntity articleIntroduction);

    /**
     * 通过主键删除数据
     *
     * @param id 主键
     * @return 影响行数
     */
    int deleteById(Long id);

    /**
     * 查询科室已有的内容
     * @param hosId
     * @param type
     * @return
     */
    ArticleIntroductionEntity selectByAppCodeAndHosIdAndType(@Param("hosId") Integer hosId,
                                                             @Param("type") Integer type );

    /**
     * Takes the whole view object as the parameter, so the mapping statement reads its properties
     * by name.
     */
    ArticleDetailDto getContentByHosIdAndDepIdAndAreaIdAndAppCode(ArticleDetailVo articleDetailVo);

    /**
     * Returns a single String, so the query must give at most one row and column for this hospital
     * and type.
     */
    String getDepNameStr(@Param("hosId") Integer hosId,
                         @Param("type") Integer type );

    /**
     * Takes an id like deleteById; the two are bound to separate mapping statements.
     */
    int deleteContent( @Param("id")Long id );

    /**
     * 获取患者指南--点检通知内容
     * @param hosId
     * @param type
     * @param depName
     * @param areaId
     * @return
     */
    ArticleIntroductionEntity selectByAppCodeAndHosIdAndTypeAndDepNameAndAreaId(@Param("hosId") Integer hosId,
                                                                     @Param("type") Integer type,
                                                                     @Param("depName") String depName,
                                                                     @Param("areaId") Integer areaId);

}
