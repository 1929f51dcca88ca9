package com.tormeria.server.mapper;

import com.tormeria.server.pojo.entity.RoleAuthEntity;

import java.util.List;

import org.apache.ibatis.annotations.Param;
import org.mapstruct.Mapper;

@Mapper
public interface RoleAuthMapper {
    /**
     * 视图配置权限保存  直接添加绑定关系
     *
     * @param role 角色实体类
     */
    void batchSave(RoleAuthEntity role);

    /**
     * 根本角色id删除
     *
     * @param roleId
     */
    void deleteByRoleId(Long roleId);

    /**
     * 根据角色ID查询绑定的权限关系
     *
     * @param roleId 角色ID
     * @return 角色列表
     */
    List<RoleAuthEntity> findByRoleId(@Param("roleId") Long roleId);


    /**
     * 角色绑定配置权限  批量修改绑定关系
     *
     * @param roleId 角色id
     */
    void uodateBindingInRoleIds(@Param("roleId") Long roleId,@Param("authIds") String authIds,@Param("binding") Integer binding);

    /**
     * 查询角色可用的绑定接口
     */
    List<String> selectUrlByRole(@Param("roleId") String roleId);
}
