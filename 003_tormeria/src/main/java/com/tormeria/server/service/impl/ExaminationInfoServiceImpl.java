/*
 * Maintains examination items. Adding or updating rejects a name already held by another item,
 * deleting only sets the status to 0, and the search returns one page of results with the total
 * count through PageHelper.
 */
package com.tormeria.server.service.impl;

import com.github.pagehelper.Page;
import com.github.pagehelper.PageHelper;
import com.tormeria.common.model.ExaminationInfoEntity;
import com.tormeria.framework.common.PageResult;
import com.tormeria.server.dao.ExaminationInfoMapper;
import com.tormeria.server.exception.ExaminationInfoException;
import com.tormeria.server.service.ExaminationInfoService;
import com.tormeria.server.vo.SearchExaminationInfoParam;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 检查项目维护
 */
@Service
public class ExaminationInfoServiceImpl implements ExaminationInfoService {

    public static final String NAME_EXISTS = "检查项目名称已存在";

    @Autowired
    private ExaminationInfoMapper examinationInfoMapper;

    @Override
    public void addExaminationInfo(ExaminationInfoEntity examinationInfoEntity) throws ExaminationInfoException {
        if (examinationInfoMapper.selectByName(examinationInfoEntity.getName()) != null) {
            throw new ExaminationInfoException(NAME_EXISTS);
        }
        // New items always start with status 1, overriding any status the caller sent.
        examinationInfoEntity.setStatus(1);
        examinationInfoMapper.insertSelective(examinationInfoEntity);
    }

    @Override
    public void updateExaminationInfo(ExaminationInfoEntity examinationInfoEntity) throws ExaminationInfoException {
        ExaminationInfoEntity sameName = examinationInfoMapper.selectByName(examinationInfoEntity.getName());
        // An item may keep its own name, because a match blocks only when it belongs to a
        // different id. If the entity's id is null, any match blocks.
        if (sameName != null && !sameName.getId().equals(examinationInfoEntity.getId())) {
            throw new ExaminationInfoException(NAME_EXISTS);
        }
        examinationInfoMapper.updateByIdSelective(examinationInfoEntity);
    }

    @Override
    public void deleteExaminationInfo(Long examinationInfoId) {
        // A soft delete: the row stays and its status becomes 0.
        examinationInfoMapper.updateStatusById(0, examinationInfoId);
    }

    @Override
    public PageResult<List<ExaminationInfoEntity>> selectExaminationInfoPageBySearchParam(SearchExaminationInfoParam searchExaminationInfoParam, Integer pageNo, Integer pageSize) {
        PageResult<List<ExaminationInfoEntity>> pageResult = new PageResult<>();
        // startPage must come directly before the mapper query, because PageHelper applies it to
        // the next query on this thread. The query then returns a Page with one page of rows and
        // the total across all pages; for example, pageNo 2 with pageSize 10 gives rows 11 to 20.
        PageHelper.startPage(pageNo, pageSize);
        Page<ExaminationInfoEntity> page = examinationInfoMapper.selectExaminationInfoPageBySearchParam(searchExaminationInfoParam);
        pageResult.setPageData(page.getResult());
        pageResult.setTotal(page.getTotal());
        return pageResult;
    }

    @Override
    public ExaminationInfoEntity selectExaminationInfoById(Long examinationInfoId) {
        return examinationInfoMapper.selectById(examinationInfoId);
    }
}
