package com.tormeria.server.dao;

import com.tormeria.common.model.ExaminationInfoEntity;
import com.tormeria.server.vo.SearchExaminationInfoParam;
import com.github.pagehelper.Page;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

/**
 * Mapper for examination and test items.
 */
@Mapper
public interface ExaminationInfoMapper {

    /**
     * 根据Id 删除检查 检验信息
     * @param id
     * @return
     */
    int deleteById(Long id);

    /**
     * 插入检查 检验信息
     * @param record
     * @return
     */
    int insert(ExaminationInfoEntity record);

    /**
     * 动态新增
     *
     * @param examinationInfoEntity
     * @return
     */
    int insertSelective(ExaminationInfoEntity examinationInfoEntity);

    /**
     * 根据ID查询
     *
     * @param id
     * @return
     */
    ExaminationInfoEntity selectById(Long id);

    /**
     * 根据ID动态修改
     *
     * @param examinationInfoEntity
     * @return
     */
    int updateByIdSelective(ExaminationInfoEntity examinationInfoEntity);

    /**
     * 根据ID修改状态
     * @param status
     * @param id
     */
    void updateStatusById(@Param("status") Integer status, @Param("id") Long id);

    /**
     * 根据查询参数翻页查询检查检验信息列表
     *
     * @param searchExaminationInfoParam
     * @return
     */
    Page<ExaminationInfoEntity> selectExaminationInfoPageBySearchParam(@Param("searchExaminationInfoParam") SearchExaminationInfoParam searchExaminationInfoParam);

    /**
     * 根据名称查询
     * @param name
     * @return
     */
    ExaminationInfoEntity selectByName(String name);
}
