/*
 * Spring service for area rows that hands each call to ArticleAreaMapper and turns row counts into
 * booleans; the injected mapper is its only state. save alone adds logic: it looks for a row by
 * area id, level and parent id, renames it when found, and otherwise picks one of two insert
 * statements by level.
 */
package com.tormeria.server.service.impl;

import com.tormeria.common.dto.ArticleDto.AreaListDto;
import com.tormeria.server.mapper.ArticleAreaMapper;
import com.tormeria.server.pojo.entity.ArticleAreaEntity;
import com.tormeria.server.service.ArticleAreaService;

import java.util.List;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

/**
 * 地区表(MsArticleArea)表服务实现类
 */
@Service("articleAreaService")
public class ArticleAreaServiceImpl implements ArticleAreaService {
    @Resource
    private ArticleAreaMapper articleAreaMapper;

    /**
     * 通过ID查询单条数据
     *
     * @param id 主键
     * @return 实例对象
     */
    @Override
    public ArticleAreaEntity queryById(Long id) {
        return this.articleAreaMapper.queryById(id);
    }

    /**
     * 查询多条数据
     *
     * @param offset 查询起始位置
     * @param limit  查询条数
     * @return 对象列表
     */
    @Override
    public List<ArticleAreaEntity> queryAllByLimit(int offset, int limit) {
        return this.articleAreaMapper.queryAllByLimit(offset, limit);
    }

    /**
     * 新增数据
     *
     * @param articleAreaEntity 实例对象
     * @return 实例对象
     */
    @Override
    public ArticleAreaEntity insert(ArticleAreaEntity articleAreaEntity) {
        this.articleAreaMapper.insert(articleAreaEntity);
        // The caller's own object is returned, so any values the mapper sets on it during insert
        // are visible to the caller.
        return articleAreaEntity;
    }

    /**
     * 修改数据
     *
     * @param articleAreaEntity 实例对象
     * @return 实例对象
     */
    @Override
    public ArticleAreaEntity update(ArticleAreaEntity articleAreaEntity) {
        this.articleAreaMapper.update(articleAreaEntity);
        // Re-reading by id returns the row as stored rather than the input object.
        return this.queryById(articleAreaEntity.getId());
    }

    /**
     * 通过主键删除数据
     *
     * @param id 主键
     * @return 是否成功
     */
    @Override
    public boolean deleteById(Long id) {
        // A count above zero means a row with that id was removed; a missing id gives false.
        return this.articleAreaMapper.deleteById(id) > 0;
    }

    @Override
    public boolean save(ArticleAreaEntity articleAreaEntity) {
        // Rows match only when area id, level and parent id all agree, so the same area id under
        // another parent or level is treated as new.
        ArticleAreaEntity articleArea = articleAreaMapper.selectByAreaIdaAndLevelAndParentIdAndAppCode(
                articleAreaEntity.getAreaId(), articleAreaEntity.getLevel(), articleAreaEntity.getParentId());
        if (articleArea != null) {
            // On a match only the name is replaced; other incoming fields are dropped.
            articleArea.setAreaName(articleAreaEntity.getAreaName());
            return articleAreaMapper.update(articleArea) > 0;
        } else if (articleArea == null && articleAreaEntity.getLevel() == 1) {
            // Level 1 goes through insert, any other level (for example 2 or 3) through
            // insertLevel; the level must be non-null since it is unboxed here.
            return articleAreaMapper.insert(articleAreaEntity) > 0;
        } else {
            return articleAreaMapper.insertLevel(articleAreaEntity) > 0;
        }
    }

    @Override
    public List<AreaListDto> getAreaList(Integer parentId, Integer level) {
        return articleAreaMapper.getAreaList(parentId, level);
    }

    @Override
    public boolean deleteArea(Integer areaId) {
        // True when at least one row was removed for this area id.
        return articleAreaMapper.deleteArea(areaId) > 0;

    }

    @Override
    public boolean deleteAreaByParentId(List<Integer> parentIdList) {
        // The result is true if any row was removed, not only if all of them were.
        return articleAreaMapper.deleteAreaByParentId(parentIdList) > 0;

    }

    @Override
    public ArticleAreaEntity getAreaByAreaIdAndLevel(Integer areaId, Integer level) {
        return articleAreaMapper.getAreaByAreaIdAndLevel(areaId, level);
    }
}
