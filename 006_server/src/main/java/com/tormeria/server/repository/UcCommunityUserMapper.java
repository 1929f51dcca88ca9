/*
 * Declares the MyBatis statements that link user accounts to community records. They cover lookups
 * by primary key, by community and by user, plus writes that bind, unbind or set a primary
 * community. Spring injects the proxy that MyBatis generates, and each method runs the statement
 * mapped to its name. The int writes return the number of affected rows.
 */
package com.tormeria.server.repository;

import com.tormeria.server.pojo.entity.UcCommunityUserEntity;
import com.tormeria.server.pojo.vo.UcCommunityUserVO;
import com.tormeria.server.pojo.vo.UserCommunityVO;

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
public interface UcCommunityUserMapper {

    int insertSelective(UcCommunityUserEntity record);
    
    UcCommunityUserEntity selectByPrimaryKey(Integer id);
    
    int updateByPrimaryKeySelective(UcCommunityUserEntity record);

    List<UcCommunityUserVO> selectUserByCommunityId(@Param("communityId") Integer communityId);

    /**
     * 解除基层绑定
     *
     * @param userId
     * @return
     */
    int unBindCommunity(@Param("userId") String userId);

    /**
     * 绑定基层
     *
     * @param userId
     * @param communityIdList
     * @return
     */
    int bindCommunity(@Param("userId") String userId, @Param("communityIdList") List<Integer> communityIdList);


    /**
     * 通过基层账号ID查询基层账户信息
     *
     * @return
     */
    UcCommunityUserVO selectUserDetail(@Param("userId") String userId);


    /**
     * 通过用户id查询基层相关信息
     * @param userId
     * @return
     */
    UcCommunityUserEntity selectUserEntityByUserId(@Param("userId") String userId);

    /**
     * Both this lookup and setPrimaryCommunity bind the whole request object under the name reqVO,
     * so their statements read its fields through that prefix.
     */
    UserCommunityVO selectByUserIdAndCommunityId(@Param("reqVO") UserCommunityVO userCommunityVO);

    void setPrimaryCommunity(@Param("reqVO")UserCommunityVO userCommunityVO);

    void unBindPrimaryCommunity(@Param("userId")String userId);

    /**
     * Returns an empty Optional when no row matches. selectUserEntityByUserId takes the same
     * userId but returns null in that case, so callers must handle each one differently.
     */
    Optional<UcCommunityUserEntity> findByUserId(@Param("userId")String userId);
}
