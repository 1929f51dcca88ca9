package com.tormeria.server.service;

import com.tormeria.framework.response.BaseResponse;
import com.tormeria.server.pojo.entity.UserRoleEntity;

import java.util.List;

/**
 * 人员角色 服务类
 */
public interface UserRoleService {

    /**
     * 更换角色
     *
     * @param userIds, roleId
     * @return Object
     */
    BaseResponse<Object> updateByUserIds(List<String> userIds, String roleId);

    /**
     * 多人赋权
     *
     * @param userIds, roleId
     * @return Object
     */
    BaseResponse<Object> saveByUserIds(List<String> userIds, String roleId);


    /**
     * 权限绑定/解绑
     *
     * @param roleIds 角色id
     * @param userId  用户id
     * @return Object
     */
    BaseResponse<Object> save(List<String> roleIds, String userId);

    /**
     * 按角色id查询人员
     *
     * @param roleId 角色id
     * @param pageNum 页码
     * @param pageSize 每页数量
     * @return Object
     */
    BaseResponse<Object> findByRoleId(Long roleId, Integer pageNum, Integer pageSize);

    /**
     * 根据角色id查询全部的用户
     *
     * @param appCode 应用编码
     * @return List<String>
     */
    BaseResponse<List<String>> findAllAdminUserId(String appCode);

    //    根據角色id查詢用戶角色
    List<UserRoleEntity> getListByRole(Long id);

    /**
     * 按角色code查询人员不分页
     * @param roleId 角色id
     * @return page
     */
    BaseResponse<Object> findByRoleIdWithoutPage(Long roleId);
}
