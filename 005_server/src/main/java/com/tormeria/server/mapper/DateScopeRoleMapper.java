/*
 * MyBatis mapper for rows that link a role to a data scope. It covers lookup by id or by role and
 * scope pair, insert, update, and list queries.
 */
package com.tormeria.server.mapper;

import com.tormeria.server.pojo.entity.DateScopeRoleEntity;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

@Mapper
public interface DateScopeRoleMapper {

    /**
     * 根据ID查询数据权限角色关系
     * @param id
     * @return
     */
    DateScopeRoleEntity getById(Long id);

    /**
     * 插入
     * @param dateScopeRole
     */
    void insert(DateScopeRoleEntity dateScopeRole);

    void updateById(DateScopeRoleEntity dateScopeRole);

    DateScopeRoleEntity getByRoleIdAndDateScopeId(@Param("roleId") Long roleId,@Param("dateScopeId") Long dateScopeId);

    /**
     * Role ids are passed here as strings under the name roleIdsList, unlike the Long roleId
     * above.
     */
    List<DateScopeRoleEntity> getListDataScopeRoleByRoleIdList(@Param("roleIdsList") List<String> roleIdsList);

    List<DateScopeRoleEntity> getListByDataScopeRole(DateScopeRoleEntity dateScopeRole);
}
