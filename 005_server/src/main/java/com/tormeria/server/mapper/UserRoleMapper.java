package com.tormeria.server.mapper;

import com.tormeria.server.pojo.entity.UserRoleEntity;

import java.util.List;

import org.apache.ibatis.annotations.Param;
import org.mapstruct.Mapper;

/**
 * 用户绑定角色数据操作接口
 *
 */
@Mapper
public interface UserRoleMapper {

    /**
     * 用户和角色绑定
     *
     * @param userRole 用户角色实体类
     */
    void insert(UserRoleEntity userRole);

    /**
     * 用户和角色绑定修改
     *
     * @param userRole 用户角色实体类
     */
    void update(UserRoleEntity userRole);

    /**
     * 删除用户角色绑定
     *
     * @param userId 用户id
     */
    void deleteByUserId(@Param("userId") String userId);

    /**
     * 删除用户角色绑定
     *
     * @param id 角色id
     */
    void delete(@Param("id") String id);

    /**
     * 查询用户角色绑定
     *
     * @param roleId 角色id
     * @return 用户角色集合
     */
    List<UserRoleEntity> findByRoleId(@Param("roleId") String roleId);

    /**
     * 查询用角色id集合
     *
     * @param userId 用户id
     * @return 角色id集合
     */
    List<String> findRoleIdsByUserId(@Param("userId") String userId);

    /**
     * 根据角色id查询用户id集合
     *
     * @param roleId 角色id
     * @return 用户id集合
     */
    List<String> findUserIdsByRoleId(@Param("roleId") Long roleId);

    /**
     * 查询用户角色绑定
     *
     * @param userId 用户编号
     * @param roleId 角色id
     * @return 用户角色
     */
    UserRoleEntity findByUserIdAndRoleId(@Param("userId") String userId, @Param("roleId") String roleId);

    /**
     * 查询管理员用户
     *
     * @param appCode
     */
    List<String> findAllAdminUserId(@Param("appCode") String appCode);

    List<UserRoleEntity> getListByRole(Long roleId);
}
