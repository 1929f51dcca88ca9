/*
 * MyBatis mapper that reads, updates and inserts empower configuration rows keyed by swanId.
 */
package com.tormeria.server.repository;

import com.tormeria.server.pojo.entity.UcBaiduEmpowerConfigEntity;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface UcBaiduEmpowerMapper {

    UcBaiduEmpowerConfigEntity getBySwanId(String swanId);


    /**
     * Returns nothing, so callers cannot tell whether a row changed.
     */
    void updateBaiduConfigEntityById(UcBaiduEmpowerConfigEntity ucBaiduEmpowerConfigEntity);

    void insertSelective(UcBaiduEmpowerConfigEntity ucBaiduEmpowerConfigEntity);

}
