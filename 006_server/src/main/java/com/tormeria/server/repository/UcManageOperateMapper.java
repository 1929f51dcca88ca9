/*
 * Keeps the log of operations done by operators. save inserts or updates a record by whether it
 * has an id, and getListByAccountId reads the log for one account.
 */
package com.tormeria.server.repository;

import com.tormeria.server.pojo.entity.UcManageOperateEntity;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;

/**
 * <p>
 * 运营操作记录表 Mapper
 * </p>
 *
 */
@Mapper
public interface UcManageOperateMapper {

    /**
     * The id decides the path: null means a new row through insertSelective, anything else an
     * update by primary key.
     */
    default int save(UcManageOperateEntity record){
        if (record.getId()==null){
            return this.insertSelective(record);
        }else {
            return this.updateByPrimaryKeySelective(record);
        }
    }
    
    List<UcManageOperateEntity> getListByAccountId(String accountId);

    int insertSelective(UcManageOperateEntity ts);

    int updateByPrimaryKeySelective(UcManageOperateEntity ts);
}
