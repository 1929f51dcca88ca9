package com.tormeria.server.mapper;

import com.tormeria.common.dto.DataScopeListDto;
import com.tormeria.server.pojo.entity.DateScopeEntity;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface DateScopeMapper {

    /**
     * 根据ID查询
     * @param id
     * @return
     */
    DateScopeEntity getById(Long id);

    /**
     * 新增
     * @param dateScope
     */
    void insert(DateScopeEntity dateScope);

    /**
     * 更新
     * @param id
     */
    void updateById(Long id);

    List<DataScopeListDto> getDataScopeList(Long roleId);

    List<DateScopeEntity> getList();

    /**
     * 根据数据查看权限标识
     * @param identify
     * @return
     */
    DateScopeEntity getByIdentify(String identify);

}
