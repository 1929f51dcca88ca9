package com.tormeria.server.service;

import com.tormeria.common.vo.role.SaveRoleAuthParamVO;
import com.tormeria.framework.response.BaseResponse;

/**
 * 角色权限 服务类
 */
public interface RoleAuthService {

    /**
     * 保存角色权限
     *
     * @param saveRoleAuthParamVo 参数
     * @return Object
     */
    BaseResponse<Object> saveRoleAuth(SaveRoleAuthParamVO saveRoleAuthParamVo);
}
