package com.tormeria.server.service;

import com.tormeria.common.dto.DataScopeListDto;
import com.tormeria.common.vo.DataScopeRoleVo;
import com.tormeria.framework.response.BaseResponse;
import com.tormeria.server.pojo.entity.DateScopeEntity;

import java.io.IOException;
import java.net.URISyntaxException;
import java.util.List;
import java.util.Map;

/**
 * Most methods return a BaseResponse. updateUserScopeOrganByUserIdList, insert and
 * getPermissionsByKey return raw values instead, so callers must handle their results differently.
 */
public interface DataScopeService {

    /**
     * 通过角色id获取数据权限
     * @param roleId 角色id
     * @return list
     */
    BaseResponse<List<DataScopeListDto>> getDataScopeList(Long roleId);

    /**
     * 添加角色数据权限
     * @param dataScopeRoleVoList 数据
     * @return list
     */
    BaseResponse<String> addDataScope(List<DataScopeRoleVo> dataScopeRoleVoList);

    /**
     * 添加默认下级角色
     * @param roleId 角色id
     * @return 成功失败标识
     */
    BaseResponse<String> addDataScopeDefault(Long roleId);

    /**
     * 保存用户机构权限
     * @param userId 用户id
     * @return 成功失败标识
     * @throws IOException io异常
     * @throws URISyntaxException 连接异常
     */
    BaseResponse<String> addUserScopeOrgan(String userId) throws IOException, URISyntaxException;

    /**
     * 修改用户机构权限基础数据
     * @param userIdList 用户id
     * @return 成功失败标识
     */
    String updateUserScopeOrganByUserIdList(List<String> userIdList);

    /**
     * 修改用户机构权限
     * @param organIdList 机构id
     * @return 成功失败标识
     */
    BaseResponse<String> updateUserScopeOrgan(List<String> organIdList);

    /**
     * 通过用户id、权限查询机构id
     * @param userId 用户id
     * @param scopeId 机构权限
     * @return 机构
     */
    BaseResponse<String> getOrganByUserIdAndScopeId(String userId, Integer scopeId);

    /**
     * 更新用户机构状态0：未删除、1：删除
     * @param healthIdList list
     * @return 成功失败标识
     */
    BaseResponse<String> updateUserScopeOrganDel(List<String> healthIdList);

    /**
     * 获取用户在云平台的权限数据（）
     * @param userId 用户id
     * @return 类型：scope_type = 1云平台非集团权限，scope_type = 自定义中心好表数据
     */
    BaseResponse<Map<String, String>> getCloudUserScope(String userId);

    /**
     * 查询redis数据
     * @param key 键
     * @return 对应Key的Value
     */
    BaseResponse<String> getRedisByKey(String key);

    /**
     * 新增数据权限
     * @param dateScope 实例对象
     * @return 实例对象
     */
    DateScopeEntity insert(DateScopeEntity dateScope);

    /**
     * 查询redis数据
     * @param key 键
     * @return 对应Key的Value
     */
    String getPermissionsByKey(String key);
}
