package com.tormeria.server.service;

import com.tormeria.common.dto.ArticleDto.ArticleDetailDto;
import com.tormeria.common.vo.articleVo.ArticleDetailVo;
import com.tormeria.server.pojo.entity.ArticleIntroductionEntity;

import java.util.List;

/**
 * 算法组织介绍于截图海报(MsArticleIntroduction)表服务接口
 */
public interface ArticleIntroductionService {

    /**
     * 通过ID查询单条数据
     *
     * @param id 主键
     * @return 实例对象
     */
    ArticleIntroductionEntity queryById(Long id);

    /**
     * 查询多条数据
     *
     * @param offset 查询起始位置
     * @param limit  查询条数
     * @return 对象列表
     */
    List<ArticleIntroductionEntity> queryAllByLimit(int offset, int limit);

    /**
     * 新增数据
     *
     * @param articleIntroductionEntity 实例对象
     * @return 实例对象
     */
    ArticleIntroductionEntity insert(ArticleIntroductionEntity articleIntroductionEntity);

    /**
     * 修改数据
     *
     * @param articleIntroductionEntity 实例对象
     * @return 实例对象
     */
    ArticleIntroductionEntity update(ArticleIntroductionEntity articleIntroductionEntity);

    /**
     * 通过主键删除数据
     *
     * @param id 主键
     * @return 是否成功
     */
    boolean deleteById(Long id);

    /**
     * 保存
     *
     * @param articleIntroduction 实例对象
     * @return 是否成功
     */
    boolean save(ArticleIntroductionEntity articleIntroduction);

    /**
     * 查询详情
     *
     * @param articleDetailVo 查询条件
     * @return 详情
     */
    ArticleDetailDto getContentByHosIdAndDepIdAndAreaIdAndAppCode(ArticleDetailVo articleDetailVo);

    /**
     * 根据组织及科室名称生成点击小程序的json
     *
     * @param hosId 组织id
     * @param type  类型
     * @return json
     */
    String getDepNameStr(Integer hosId, Integer type);

    /**
     * Returns true only when the mapper reports at least one deleted row; an id with no matching
     * row gives false.
     */
    boolean deleteContent(Long id);
}
