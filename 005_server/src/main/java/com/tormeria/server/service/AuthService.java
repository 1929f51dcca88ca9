package com.tormeria.server.service;

import com.tormeria.framework.response.BaseResponse;

import java.util.Map;

/**
 * Every method wraps its permission map in a BaseResponse rather than returning the map directly.
 */
public interface AuthService {

    /**
     * 查询所有权限
     * @return map
     */
    BaseResponse<Map<String,Object>> selectAll();

    /**
     * 根据roleId查询权限
     * @param roleId 角色id
     * @return map
     */
    BaseResponse<Map<String,Object>> selectByRoleId(Long roleId);

    /**
     * 获取用户菜单权限
     * @param userId 用户ID
     * @return map
     */
    BaseResponse<Map<String,Object>> selectByUserId(String userId);

}
