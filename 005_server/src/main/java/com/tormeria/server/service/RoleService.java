package com.tormeria.server.service;

import com.tormeria.common.vo.role.DeleteRoleParamVO;
import com.tormeria.common.vo.role.FetchListParamVO;
import com.tormeria.common.vo.role.RoleInfoVO;
import com.tormeria.common.vo.role.SaveRoleParamVO;
import com.tormeria.common.vo.role.UpdateRoleParamVO;
import com.tormeria.framework.page.PageRequest;
import com.tormeria.framework.page.PageResult;
import com.tormeria.framework.response.BaseResponse;
import com.tormeria.server.pojo.entity.RoleEntity;

import java.util.List;

/**
 * 角色 服务类
 */
public interface RoleService {

    /**
     * 新增角色
     *
     * @param saveRoleParamVo roleName
     * @return Object
     */
    BaseResponse<Object> saveRole(SaveRoleParamVO saveRoleParamVo);

    /**
     * 更新角色
     *
     * @param updateRoleParamVO roleId, roleName
     * @return Object
     */
    BaseResponse<Object> updateRole(UpdateRoleParamVO updateRoleParamVO);

    /**
     * 删除角色
     *
     * @param deleteRoleParamVo roleId
     * @return Object
     */
    BaseResponse<Object> deleteRole(DeleteRoleParamVO deleteRoleParamVo);

    /**
     * 分页查询
     *
     * @param fetchListParamVoPageRequest roleName pageNum, pageSize
     * @return PageResult<RoleInfoVO>
     */
    BaseResponse<PageResult<RoleInfoVO>> fetchList(PageRequest<FetchListParamVO> fetchListParamVoPageRequest);

    /**
     * 查询角色列表
     *
     * @param appCode 应用编码
     * @return BaseResponse<List < RoleInfoVO>>
     */
    BaseResponse<List<RoleInfoVO>> findAll(String appCode);

    /**
     * 查询用户有权限的角色
     * @param appCode 应用编码
     * @param userId  用户id
     * @return BaseResponse<List < RoleInfoVO>>
     */
    BaseResponse<List<RoleInfoVO>> findAllByUserId(String appCode, String userId);


    /**
     * 按用户id查询其角色(根据manageRole审核角色是否角色code)
     *
     * @param userId 用户id
     * @return BaseResponse<List<RoleInfoVO>>
     */
    BaseResponse<List<RoleInfoVO>> findByUserId(String userId);

    /**
     * 角色模糊查询--管理系统可以查看的角色list(用户有权限的角色）
     *
     * @param roleName,appCode 角色名、appCode
     * @return BaseResponse<List<RoleInfoVO>>
     */
    BaseResponse<List<RoleInfoVO>> findLikeRoleName(String roleName,String appCode);

    /**
     * 自动新增角色（管理系统使用）
     * @param roleName 角色名
     * @return 角色
     */
    RoleEntity getRoleByName(String roleName);

    /**
     * This no-argument overload sits beside findAll(appCode), so callers choose between them by
     * arity alone.
     */
    BaseResponse<List<RoleInfoVO>> findAll();
}
