package com.tormeria.server.service;

import com.tormeria.server.pojo.entity.DateScopeRoleEntity;

/**
 * 数据权限表(DateScopeRole)表服务接口
 */
public interface DateScopeRoleService {

    /**
     * 新增数据
     *
     * @param dateScopeRole 实例对象
     * @return 实例对象
     */
    DateScopeRoleEntity insert(DateScopeRoleEntity dateScopeRole);

}
