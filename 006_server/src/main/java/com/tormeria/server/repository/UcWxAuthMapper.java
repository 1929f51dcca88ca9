/*
 * Persists user authorisation records for the WeChat mini-program. save inserts or updates by
 * whether the id is set. The finders match on combinations of user id, user type, status,
 * subordinate type, app-id type and openid. Deletes can target every record of one user or a
 * single id.
 */
package com.tormeria.server.repository;

import com.tormeria.server.pojo.entity.UcWxAuthEntity;

import java.util.List;
import java.util.Optional;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

/**
 * <p>
 * 微信小程序用户授权 Mapper
 * </p>
 *
 */
@Mapper
public interface UcWxAuthMapper {

    default int save(UcWxAuthEntity record){
        if (record.getId()==null){
            return this.insertSelective(record);
        }else {
            return this.updateByPrimaryKeySelective(record);
        }
    }

    /**
     * Optional finders return empty when no row matches. MyBatis throws TooManyResultsException if
     * more than one row matches, so each filter combination must pick out at most one record.
     */
    Optional<UcWxAuthEntity> findByUserIdAndUserTypeAndStatusAndSubordinateType(@Param("userId") String userId, @Param("userType") Short userType, @Param("status") Short status,@Param("subordinateType") Short subordinateType);

    Optional<UcWxAuthEntity> findByUserIdAndUserTypeAndSubordinateType(@Param("userId") String userId, @Param("userType") Short userType,@Param("subordinateType") Short subordinateType);

    Optional<UcWxAuthEntity> findByUserIdAndUserTypeAndStatus(@Param("userId") String userId, @Param("userType") Short userType, @Param("status") Short status);

    Optional<UcWxAuthEntity> findByUserIdAndUserType(@Param("userId") String userId, @Param("userType") Short userType);

    Optional<UcWxAuthEntity> findByUserIdAndUserTypeAndAppIdType(@Param("userId") String userId, @Param("userType") Short userType, @Param("appIdType") String appIdType);

    List<UcWxAuthEntity> findByOpenIdAndSubordinateTypeAndAppIdType(String openId, @Param("subordinateType") Short subordinateType, @Param("appIdType") String appIdType);

    Optional<UcWxAuthEntity> findByWxOpenidAndSubordinateTypeAndAppIdTypeAndStatus(@Param("wxOpenid") String wxOpenid, @Param("subordinateType") Short subordinateType, @Param("appIdType") String appIdType,@Param("status") Short status);

    int insertSelective(UcWxAuthEntity ts);

    /**
     * Declared separately from insertSelective, and save never calls it.
     */
    int selectAndinsertSelective(UcWxAuthEntity entity);

    int updateByPrimaryKeySelective(UcWxAuthEntity ts);


    /**
     * Deletes by user id across all matching records and returns no affected-row count.
     */
    void deleteByUserId(String userId);

    void deleteById(Integer id);
}
