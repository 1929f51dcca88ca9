/*
 * Spring service for introduction records that forwards each call to ArticleIntroductionMapper and
 * converts row counts into booleans. save alone adds logic: it looks up a record by hosId, type,
 * depName and areaId and compares the match with the caller's id to decide whether to update,
 * insert or refuse. update re-reads the row by id after writing, so callers get stored values.
 */
package com.tormeria.server.service.impl;

import com.tormeria.common.dto.ArticleDto.ArticleDetailDto;
import com.tormeria.common.vo.articleVo.ArticleDetailVo;
import com.tormeria.server.mapper.ArticleIntroductionMapper;
import com.tormeria.server.pojo.entity.ArticleIntroductionEntity;
import com.tormeria.server.service.ArticleIntroductionService;

import java.util.List;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

/**
 * 算法组织介绍于截图海报(MsArticleIntroduction)表服务实现类
 */
@Service("articleIntroductionService")
public class ArticleIntroductionServiceImpl implements ArticleIntroductionService {
    @Resource
    private ArticleIntroductionMapper articleIntroductionMapper;

    /**
     * 通过ID查询单条数据
     *
     * @param id 主键
     * @return 实例对象
     */
    @Override
    public ArticleIntroductionEntity queryById(Long id) {
        return this.articleIntroductionMapper.queryById(id);
    }

    /**
     * 查询多条数据
     *
     * @param offset 查询起始位置
     * @param limit  查询条数
     * @return 对象列表
     */
    @Override
    public List<ArticleIntroductionEntity> queryAllByLimit(int offset, int limit) {
        return this.articleIntroductionMapper.queryAllByLimit(offset, limit);
    }

    /**
     * 新增数据
     *
     * @param articleIntroductionEntity 实例对象
     * @return 实例对象
     */
    @Override
    public ArticleIntroductionEntity insert(ArticleIntroductionEntity articleIntroductionEntity) {
        this.articleIntroductionMapper.insert(articleIntroductionEntity);
        // The same object passed in is returned, carrying whatever the mapper set on it during
        // insert.
        return articleIntroductionEntity;
    }

    /**
     * 修改数据
     *
     * @param articleIntroductionEntity 实例对象
     * @return 实例对象
     */
    @Override
    public ArticleIntroductionEntity update(ArticleIntroductionEntity articleIntroductionEntity) {
        this.articleIntroductionMapper.update(articleIntroductionEntity);
        // Returns the re-read row, not the argument, so fields the update skipped show their saved
        // values.
        return this.queryById(articleIntroductionEntity.getId());
    }

    /**
     * 通过主键删除数据
     *
     * @param id 主键
     * @return 是否成功
     */
    @Override
    public boolean deleteById(Long id) {
        return this.articleIntroductionMapper.deleteById(id) > 0;
    }

    @Override
    public boolean save(ArticleIntroductionEntity articleIntroductionEntity) {
        // The lookup returns a single entity, so at most one match takes part in the decision
        // below.
        ArticleIntroductionEntity articleIntroduction =
                articleIntroductionMapper.selectByAppCodeAndHosIdAndTypeAndDepNameAndAreaId(
                        articleIntroductionEntity.getHosId(), articleIntroductionEntity.getType(),
                        articleIntroductionEntity.getDepName(), articleIntroductionEntity.getAreaId());
        // Worked cases: id 0 with no match inserts; id 5 with no match edits record 5; id 5
        // matching record 5 edits it; a match with id 7 for caller id 5, or any match for id 0,
        // returns false, so a key held by another record is not taken over.
        if (articleIntroduction == null && articleIntroductionEntity.getId() != 0
                || articleIntroduction != null && articleIntroduction.getId().equals(
                articleIntroductionEntity.getId())) {
            // When the key matched nothing, the record to edit is loaded by the caller's id
            // instead. An id with no record fails the save.
            if (articleIntroduction == null) {
                articleIntroduction = articleIntroductionMapper.queryById(articleIntroductionEntity.getId());
                if (articleIntroduction == null) {
                    return false;
                }
            }
            // Only these six fields are copied, so type and any other stored columns keep their
            // saved values.
            articleIntroduction.setContent(articleIntroductionEntity.getContent());
            articleIntroduction.setTitle(articleIntroductionEntity.getTitle());
            articleIntroduction.setHosId(articleIntroductionEntity.getHosId());
            articleIntroduction.setHosName(articleIntroductionEntity.getHosName());
            articleIntroduction.setDepName(articleIntroductionEntity.getDepName());
            articleIntroduction.setAreaId(articleIntroductionEntity.getAreaId());
            return articleIntroductionMapper.update(articleIntroduction) > 0;
        } else if (articleIntroduction == null && articleIntroductionEntity.getId() == 0) {
            // Reached only when no record holds the key and the caller sent id 0, meaning a new
            // record.
            return articleIntroductionMapper.insert(articleIntroductionEntity) > 0;
        }
        // A match that belongs to a different id ends here without writing anything.
        return false;
    }

    @Override
    public ArticleDetailDto getContentByHosIdAndDepIdAndAreaIdAndAppCode(ArticleDetailVo articleDetailVo) {
        // The whole query object goes to the mapper, which reads its filter fields.
        return articleIntroductionMapper.getContentByHosIdAndDepIdAndAreaIdAndAppCode(articleDetailVo);
    }

    @Override
    public String getDepNameStr(Integer hosId, Integer type) {
        return articleIntroductionMapper.getDepNameStr(hosId, type);
    }

    @Override
    public boolean deleteContent(Long id) {

        // True when the delete affected at least one row.
        return articleIntroductionMapper.deleteContent(id) > 0;
    }

}
