package com.tormeria.server.service;

import com.tormeria.common.dto.ArticleDto.AreaListDto;
import com.tormeria.server.pojo.entity.ArticleAreaEntity;

import java.util.List;

/**
 * 地区表(MsArticleArea)表服务接口
 */
public interface ArticleAreaService {

    /**
     * 通过ID查询单条数据
     *
     * @param id 主键
     * @return 实例对象
     */
    ArticleAreaEntity queryById(Long id);

    /**
     * 查询多条数据
     *
     * @param offset 查询起始位置
     * @param limit  查询条数
     * @return 对象列表
     */
    List<ArticleAreaEntity> queryAllByLimit(int offset, int limit);

    /**
     * 新增数据
     *
     * @param articleAreaEntity 实例对象
     * @return 实例对象
     */
    ArticleAreaEntity insert(ArticleAreaEntity articleAreaEntity);

    /**
     * 修改数据
     *
     * @param articleAreaEntity 实例对象
     * @return 实例对象
     */
    ArticleAreaEntity update(ArticleAreaEntity articleAreaEntity);

    /**
     * 通过主键删除数据
     *
     * @param id 主键
     * @return 是否成功
     */
    boolean deleteById(Long id);

    /**
     * 保存地区，已存在则更新名称，否则新增
     *
     * @param articleArea 实例对象
     * @return 是否成功
     */
    boolean save(ArticleAreaEntity articleArea);

    /**
     * 根据上级地区id和level查询子区域
     *
     * @param parentId 上级地区id
     * @param level    地区层级
     * @return 实例对象
     */
    List<AreaListDto> getAreaList(Integer parentId, Integer level);

    /**
     * 根据areaId进行删除
     *
     * @param areaId 地区id
     * @return 是否删除
     */
    boolean deleteArea(Integer areaId);

    /**
     * 根据areaId和level查询地区
     *
     * @param areaId 地区id
     * @param level  地区层级
     * @return 实例对象
     */
    ArticleAreaEntity getAreaByAreaIdAndLevel(Integer areaId, Integer level);

    /**
     * 根据上级地区id批量删除
     *
     * @param parentIdList 上级地区id
     * @return 是否删除
     */
    boolean deleteAreaByParentId(List<Integer> parentIdList);

}
