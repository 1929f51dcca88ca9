package com.tormeria.server.mapper;

import com.tormeria.common.dto.ArticleDto.AreaListDto;
import com.tormeria.server.pojo.entity.ArticleAreaEntity;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * The method names mention appCode and an "Ida" spelling, but no such parameter is bound; the
 * names must match the mapping statements as they stand.
 */
public interface ArticleAreaMapper {

    /**
     * 通过ID查询单条数据
     *
     * @param id 主键
     * @return 实例对象
     */
    ArticleAreaEntity queryById(Long id);

    /**
     * 查询指定行数据
     *
     * @param offset 查询起始位置
     * @param limit 查询条数
     * @return 对象列表
     */
    List<ArticleAreaEntity> queryAllByLimit(@Param("offset") int offset, @Param("limit") int limit);

    /**
     * 通过实体作为筛选条件查询
     *
     * @param articleArea 实例对象
     * @return 对象列表
     */
    List<ArticleAreaEntity> queryAll(ArticleAreaEntity articleArea);


    /**
     * 新增数据
     *
     * @param articleArea 实例对象
     * @return 影响行数
     */
    int insert(ArticleAreaEntity articleArea);

    /**
     * 修改数据
     *
     * @param articleArea 实例对象
     * @return 影响行数
     */
    int update(ArticleAreaEntity articleArea);

    /**
     * 通过主键删除数据
     *
     * @param id 主键
     * @return 影响行数
     */
    int deleteById(Long id);

    /**
     * Returns one entity, so the statement must match at most one row for this area, level and
     * parent, or MyBatis throws TooManyResultsException.
     */
    ArticleAreaEntity selectByAreaIdaAndLevelAndParentIdAndAppCode(@Param("areaId") Integer areaId, @Param("level") Integer level, @Param("parentId") Long parentId);

    int insertLevel(ArticleAreaEntity articleAreaEntity);

    List<AreaListDto> getAreaList(@Param("parentId") Integer parentId, @Param("level") Integer level);

    /**
     * Deletes the building, floor or room with this area id, never a hospital's top row.
     */
    int deleteArea(@Param("areaId") Integer areaId);

    ArticleAreaEntity getAreaByAreaIdAndLevel(@Param("areaId") Integer areaId, @Param("level") Integer level);

    /**
     * Takes a list of area ids; an empty list may produce an empty IN clause, depending on the
     * mapping statement.
     */
    int deleteAreaByParentId(@Param("areaIdList") List<Integer> areaIdList);
}
