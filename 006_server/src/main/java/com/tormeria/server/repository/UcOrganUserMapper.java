/*
 * Persists the link between institutions and users. save inserts or updates by whether the id is
 * null, and the two finders look a link up by user id or by institution id.
 */
package com.tormeria.server.repository;

import com.tormeria.server.pojo.entity.UcOrganUserEntity;

import java.util.Optional;

import org.apache.ibatis.annotations.Mapper;

/**
 * <p>
 * 机构用户关联 Mapper
 * </p>
 *
 */
@Mapper
public interface UcOrganUserMapper {

    default int save(UcOrganUserEntity record){
        if (record.getId()==null){
            return this.insertSelective(record);
        }else {
            return this.updateByPrimaryKeySelective(record);
        }
    }
    
    Optional<UcOrganUserEntity> selectByUserId(String userId);
    
    Optional<UcOrganUserEntity> selectByOrganId(String organId);

    int insertSelective(UcOrganUserEntity ts);

    int updateByPrimaryKeySelective(UcOrganUserEntity ts);

    /**
     * save never calls this method; it uses updateByPrimaryKeySelective, so this one runs only
     * when called directly.
     */
    void updateById(UcOrganUserEntity organUserEntity);
}
