/*
 * MyBatis mapper for account operation records, with a default save that chooses insert or update
 * from the primary key.
 */
package com.tormeria.server.repository;

import com.tormeria.server.pojo.entity.UcAccountOperateEntity;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;

/**
 * 账户操作 Mapper 接口
 */
@Mapper
public interface UcAccountOperateMapper {

    /**
     * 无主键时插入，否则更新
     * @param record
     * @return
     */
    default int save(UcAccountOperateEntity record) {
        // A null id means a new row. For example, an entity with id 7 goes to the update and is
        // never inserted.
        if (record.getId() == null) {
            return this.insertSelective(record);
        } else {
            return this.updateByPrimaryKeySelective(record);
        }
    }

    List<UcAccountOperateEntity> getListByaccountId(String accountId);

    int insertSelective(UcAccountOperateEntity ucAccountOperateEntity);

    int updateByPrimaryKeySelective(UcAccountOperateEntity record);

    /**
     * 修改账户操作记录
     * @param ucAccountOperateEntity
     */
    void updateById(UcAccountOperateEntity ucAccountOperateEntity);
}
