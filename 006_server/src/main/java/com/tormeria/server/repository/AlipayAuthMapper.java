package com.tormeria.server.repository;

import com.tormeria.server.pojo.entity.UcAlipayAuthEntity;

import java.util.List;
import java.util.Optional;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

@Mapper
public interface AlipayAuthMapper {

    /**
     * 插入授权记录
     * @param record
     * @return
     */
    Integer insert(UcAlipayAuthEntity record);

    /**
     *
     * @param alipayUserId 支付宝用户id
     * @param userType 用户类型
     * @param appCode 应用id
     * @param status 状态
     * @return
     */
    Optional<UcAlipayAuthEntity> findByAlipayUserIdAndUserTypeAndAppCodeAndStatus(@Param("alipayUserId") String alipayUserId,
                                          @Param("userType") Integer userType,
                                          @Param("appCode") String appCode,
                                          @Param("status") Integer status);
    /**
     * 用户Id和userType 查询
     * @param userId 用户id
     * @param userType 用户类型
     * @return
     */
    Optional<UcAlipayAuthEntity> findByUserIdAndUserType(@Param("userId") String userId,
                                        @Param("userType") Integer userType);

    /**
     * 根据主键更新
     * @param record
     * @return
     */
    int updateByPrimaryKeySelective(UcAlipayAuthEntity record);

    /**
     * 根据用户id和用户类型查询列表
     * @param userId 用户Id
     * @param userType 用户类型
     * @return
     */
    List<UcAlipayAuthEntity> findByUserIdAndUserTypeList(@Param("userId") String userId,
                                                         @Param("userType") Integer userType);
}
