/*
 * Reads and writes rows that link users to doctors, found by user id or by doctor id. save chooses
 * between insert and updateById by whether the entity already has an id.
 */
package com.tormeria.server.repository;

import com.tormeria.server.pojo.entity.UcDoctorUserEntity;

import java.util.List;
import java.util.Optional;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

/**
 * <p>
 * Mapper
 * </p>
 *
 */
@Mapper
public interface UcDoctorUserMapper {

    /**
     * A record with a null id is inserted and any other record is updated by id. Either way the
     * affected-row count is returned, and a null record throws NullPointerException before any
     * statement runs.
     */
    default int save(UcDoctorUserEntity record){
        if (record.getId()==null){
            return this.insert(record);
        }else {
            return this.updateById(record);
        }
    }
    
    Optional<UcDoctorUserEntity> selectByUserId(String userId);
    
    Optional<UcDoctorUserEntity> selectByDoctorId(String doctorId);

    /**
     * Returns a plain list of strings, which is empty when nothing matches both doctorId and
     * appCode.
     */
    List<String> findByDoctorIdAndAppCode(@Param("doctorId") String doctorId,@Param("appCode")String appCode);

    int insert(UcDoctorUserEntity entity);

    int updateById(UcDoctorUserEntity entity);
}
