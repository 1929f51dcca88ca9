/*
 * Stores the rows that tie users to patients together with a patient-info status. save inserts or
 * updates one row by whether its id is set, and saveAll writes a list in one call. The finders
 * filter by user, patient and status, some returning Optional, some a list and some a nullable
 * entity.
 */
package com.tormeria.server.repository;

import com.tormeria.server.pojo.entity.UcPatientInfoEntity;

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
public interface UcPatientInfoMapper {
    /**
     * A null id sends the record to insertSelective and any other id to
     * updateByPrimaryKeySelective. The updateById declared below is a separate statement that save
     * does not use.
     */
    default int save(UcPatientInfoEntity record) {
        if (record.getId() == null) {
            return this.insertSelective(record);
        } else {
            return this.updateByPrimaryKeySelective(record);
        }
    }
    
    List<UcPatientInfoEntity> findByUserId(String userId);

    int insertSelective(UcPatientInfoEntity ts);

    int updateByPrimaryKeySelective(UcPatientInfoEntity ts);

    Optional<UcPatientInfoEntity> findByPatientIdAndPatientInfoStatus(@Param("patientId") String patientId,@Param("patientInfoStatus") Short patientInfoStatus);

    /**
     * Takes the same arguments as findListByUserIdAndPatientInfoStatus but wraps the list in
     * Optional, so callers must unwrap it before iterating.
     */
    Optional<List<UcPatientInfoEntity>> findByUserIdAndPatientInfoStatus(@Param("userId") String userId, @Param("patientInfoStatus") Short patientInfoStatus);

    List<UcPatientInfoEntity> findListByUserIdAndPatientInfoStatus(@Param("userId") String userId, @Param("patientInfoStatus") Short patientInfoStatus);

    /**
     * Whatever the caller names the third argument, the statement sees it under the name binding,
     * not normal.
     */
    UcPatientInfoEntity getPatientInfoByUIdandPIdandPS(@Param("userId") String userId, @Param("patientId")String patientId, @Param("binding")Short normal);

    /**
     * The list is exposed to the statement under the name patientInfoEntities. The method returns
     * nothing, so the caller gets no row count.
     */
    void saveAll(@Param("patientInfoEntities") List<UcPatientInfoEntity> patientInfoEntities);

    Optional<UcPatientInfoEntity> selectByPatientIdAndPatientStatus(@Param("patientId")String patientId, @Param("patientStatus")Short patientStatus);

    List<UcPatientInfoEntity> selectListByPatientIdAndPatientStatus(@Param("patientId")String patientId, @Param("patientStatus")Short patientStatus);

    void updateById(UcPatientInfoEntity patientInfo);

    UcPatientInfoEntity selectByPatientIdAndUserId(@Param("patientId") String patientId, @Param("userId")String userId);
}
