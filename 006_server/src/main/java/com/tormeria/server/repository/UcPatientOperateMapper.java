/*
 * Writes the log of changes to patient information; save inserts a record with a null id and
 * otherwise updates it by primary key.
 */
package com.tormeria.server.repository;

import com.tormeria.server.pojo.entity.UcPatientOperateEntity;

import org.apache.ibatis.annotations.Mapper;

/**
 * <p>
 * 就诊人信息更改记录表 Mapper
 * </p>
 *
 */
@Mapper
public interface UcPatientOperateMapper {

    default int save(UcPatientOperateEntity record){
        if (record.getId()==null){
            return this.insertSelective(record);
        }else {
            return this.updateByPrimaryKeySelective(record);
        }
    }

    int insertSelective(UcPatientOperateEntity ts);

    int updateByPrimaryKeySelective(UcPatientOperateEntity ts);
}
