package com.tormeria.server.service;

import com.tormeria.common.model.ExaminationInfoEntity;
import com.tormeria.framework.common.PageResult;
import com.tormeria.server.exception.ExaminationInfoException;
import com.tormeria.server.vo.SearchExaminationInfoParam;

import java.util.List;

/**
 * Examination item maintenance; deletion is logical, so deleted items remain stored and lookups by
 * id may still find them.
 */
public interface ExaminationInfoService {

    /**
     * 添加检查信息
     * @param examinationInfoEntity
     * @throws ExaminationInfoException
     */
    void addExaminationInfo(ExaminationInfoEntity examinationInfoEntity) throws ExaminationInfoException;

    /**
     * 更新检查信息
     * @param examinationInfoEntity
     * @throws ExaminationInfoException
     */
    void updateExaminationInfo(ExaminationInfoEntity examinationInfoEntity) throws ExaminationInfoException;

    /**
     * 逻辑删除检查信息
     * @param examinationInfoId
     */
    void deleteExaminationInfo(Long examinationInfoId);

    /**
     * 根据搜索参数分页搜索检查项目
     * @param searchExaminationInfoParam
     * @param pageNo
     * @param pageSize
     * @return
     */
    PageResult<List<ExaminationInfoEntity>> selectExaminationInfoPageBySearchParam(SearchExaminationInfoParam searchExaminationInfoParam, Integer pageNo, Integer pageSize);

    /**
     * 根据id查询
     * @param examinationInfoId
     * @return
     */
    ExaminationInfoEntity selectExaminationInfoById(Long examinationInfoId);
}
