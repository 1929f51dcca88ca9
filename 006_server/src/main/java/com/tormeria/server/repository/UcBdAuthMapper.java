/*
 * MyBatis mapper for authorization rows stored as UcWxAuthEntity. Rows are looked up by user id,
 * with optional user type, status, subordinate type or appIdType filters, or by open id.
 * Single-result finders return Optional, so an absent row arrives as an empty Optional rather than
 * null. Those finders are single-row queries, so their SQL must match at most one row, while the
 * open id lookup returns a List and so tolerates several matches. The default save chooses between
 * the selective insert and update, and rows can be removed by user id or by primary key.
 */
package com.tormeria.server.repository;

import com.tormeria.server.pojo.entity.UcWxAuthEntity;

import java.util.List;
import java.util.Optional;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

/**
 * 百度授权 Mapper 接口
 */
@Mapper
public interface UcBdAuthMapper {

    /**
     * 保存数据
     * @param record
     * @return
     */
    default int save(UcWxAuthEntity record) {
        // The id decides the path. A record with a null id is inserted. A record with id 12
        // updates row 12 and returns 0 if that row does not exist, without falling back to an
        // insert.
        if (record.getId() == null) {
            return this.insertSelective(record);
        } else {
            // The update is selective, so fields left null on the entity keep their stored values.
            return this.updateByPrimaryKeySelective(record);
        }
    }

    /**
     * 根据用户id查询授权
     * @param userId
     * @param userType
     * @param status
     * @param subordinateType
     * @return
     */
    Optional<UcWxAuthEntity> findByUserIdAndUserTypeAndStatusAndSubordinateType( @Param("userId") String userId,
                                                                                 @Param("userType") Short userType,
                                                                                 @Param("status") Short status,
                                                                                 @Param("subordinateType") Short subordinateType);
    /**
     * 根据用户id和所属类型查询授权
     * @param userId
     * @param userType
     * @param subordinateType
     * @return
     */
    Optional<UcWxAuthEntity> findByUserIdAndUserTypeAndSubordinateType( @Param("userId") String userId,
                                                                        @Param("userType") Short userType,
                                                                        @Param("subordinateType") Short subordinateType);

    /**
     * 根据用户id查询授权
     * @param userId
     * @param userType
     * @param status
     * @return
     */
    Optional<UcWxAuthEntity> findByUserIdAndUserTypeAndStatus( @Param("userId") String userId,
                                                               @Param("userType") Short userType,
                                                               @Param("status") Short status);

    /**
     * 根据用户id查询授权
     * @param userId
     * @param userType
     * @return
     */
    Optional<UcWxAuthEntity> findByUserIdAndUserType( @Param("userId") String userId,
                                                      @Param("userType") Short userType);

    /**
     * 根据用户id和userType和appIdType 查询授权
     * @param userId
     * @param userType
     * @param appIdType
     * @return
     */
    Optional<UcWxAuthEntity> findByUserIdAndUserTypeAndAppIdType( @Param("userId") String userId,
                                                                  @Param("userType") Short userType,
                                                                  @Param("appIdType") String appIdType);
    /**
     * 根据openId、所属类型和appIdType查询授权
     * @param openId openId
     * @param subordinateType
     * @param appIdType 公众号和小程序的区分
     * @return
     */
    List<UcWxAuthEntity> findByOpenIdAndSubordinateTypeAndAppIdType( String openId,
                                                                     @Param("subordinateType") Short subordinateType,
                                                                     @Param("appIdType") String appIdType);
    /**
     *  根据openId查询授权
     * @param wxOpenId
     * @param subordinateType
     * @param appIdType
     * @param Status
     * @return
     */
    Optional<UcWxAuthEntity> findByWxOpenidAndSubordinateTypeAndAppIdTypeAndStatus(@Param("wxOpenid") String wxOpenId,
                                                                                    @Param("subordinateType") Short subordinateType,
                                                                                    @Param("appIdType") String appIdType,
                                                                                    @Param("status") Short Status );

    /**
     * Returns the inserted row count, and save calls it for records without an id.
     */
    int insertSelective(UcWxAuthEntity entity);

    /**
     * A separate statement that save never calls, so callers must invoke it themselves.
     */
    int selectAndinsertSelective(UcWxAuthEntity entity);

    /**
     * Matches the row by the entity's primary key, and save routes records with a non-null id
     * here.
     */
    int updateByPrimaryKeySelective(UcWxAuthEntity entity);

    /**
     * 根据用户id删除
     * @param userId
     */
    void deleteByUserId(String userId);

    /**
     * 根据主键id删除
     * @param id
     */
    void deleteById(Integer id);

}
