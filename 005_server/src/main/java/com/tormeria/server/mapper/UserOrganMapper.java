package com.tormeria.server.mapper;

import com.tormeria.server.pojo.entity.UserOrganEntity;

import java.util.List;

import org.apache.ibatis.annotations.Param;
import org.mapstruct.Mapper;

/**
 * 用户关联组织数据操作接口
 *
 */
@Mapper
public interface UserOrganMapper {

    /**
     * 用户和组织绑定
     *
     * @param userOrgan 用户组织实体类
     */
    void insert(UserOrganEntity userOrgan);

    /**
     * 删除用户组织（用户调离机构）
     *
     * @param organId 机构ID
     * @param userId
     */
    void deleteByOrganIdAndUserId(@Param("organId") String organId, @Param("userId") String userId);

    /**
     * 删除用户组织绑定
     *
     * @param userId 用户id
     */
    void deleteByUserId(@Param("userId") String userId);

    /**
     * 查询用户组织
     *
     * @param userId 用户id
     * @return 用户组织集合
     */
    List<UserOrganEntity> findByUserId(@Param("userId") String userId);
}
