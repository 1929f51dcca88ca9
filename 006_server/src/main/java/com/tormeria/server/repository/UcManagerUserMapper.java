/*
 * Reads and writes manager-user link rows, found by user id or by base id. save inserts when the
 * entity has no id and otherwise updates by primary key.
 */
package com.tormeria.server.repository;

import com.tormeria.server.pojo.entity.UcManagerUserEntity;

import java.util.Optional;

import org.apache.ibatis.annotations.Mapper;

/**
 * <p>
 * Mapper
 * </p>
 *
 */
@Mapper
public interface UcManagerUserMapper {

    default int save(UcManagerUserEntity record){
        if (record.getId()==null){
            return this.insertSelective(record);
        }else {
            return this.updateByPrimaryKeySelective(record);
        }
    }
    
    /**
     * Returns an empty Optional when no row matches. If the statement yields more than one row,
     * MyBatis throws instead.
     */
    Optional<UcManagerUserEntity> selectByUserId(String userId);
    
    Optional<UcManagerUserEntity> selectByBaseId(String baseId);

    int insertSelective(UcManagerUserEntity ts);

    int updateByPrimaryKeySelective(UcManagerUserEntity ts);
}
