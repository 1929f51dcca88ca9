/*
 * Updates which permissions a role is bound to, then refreshes the role's cached URL list in Redis
 * through AuthUrlToRedisService. Bound and unbound permission ids are joined into comma-separated
 * strings, and each is passed in its own binding update only when it is not blank. After the
 * update, the cache entry for the role under its app code is deleted and rebuilt from the URLs now
 * bound to the role. setAuthForRole loads permission entities by id and refuses the result if any
 * id fails to match.
 */
package com.tormeria.server.service.impl;

import com.tormeria.common.vo.role.SaveRoleAuthParamVO;
import com.tormeria.framework.response.BaseResponse;
import com.tormeria.framework.response.IError;
import com.tormeria.server.exception.BusinessException;
import com.tormeria.server.mapper.AuthMapper;
import com.tormeria.server.mapper.RoleAuthMapper;
import com.tormeria.server.mapper.RoleMapper;
import com.tormeria.server.pojo.entity.AuthEntity;
import com.tormeria.server.pojo.entity.RoleAuthEntity;
import com.tormeria.server.pojo.entity.RoleEntity;
import com.tormeria.server.service.RoleAuthService;
import com.tormeria.server.utils.StringUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 角色权限实现类
 */
@Service
public class RoleAuthServiceImpl implements RoleAuthService {

    private static final Logger log = LoggerFactory.getLogger(RoleAuthServiceImpl.class);


    @Autowired
    private RoleAuthMapper roleAuthMapper;
    @Autowired
    private RoleMapper roleMapper;
    @Autowired
    private AuthMapper authMapper;
    @Autowired
    private AuthUrlToRedisService authUrlToRedisService;

    @Override
    public BaseResponse<Object> saveRoleAuth(SaveRoleAuthParamVO param) {
        //修改角色权限绑定状态
        String authIds = String.join(",", param.getAuthIds());
        // An empty id list joins to an empty string, which skips its update; a null list makes
        // String.join throw NullPointerException.
        String noAuthIds = String.join(",", param.getNoAuthIds());
        if (StringUtil.isNotBlank(authIds)) {
            roleAuthMapper.uodateBindingInRoleIds(StringUtil.toLongValue(param.getRoleId()), authIds, RoleAuthEntity.BINDING_YES);
        }
        if (StringUtil.isNotBlank(noAuthIds)) {
            roleAuthMapper.uodateBindingInRoleIds(StringUtil.toLongValue(param.getRoleId()), noAuthIds, RoleAuthEntity.BINDING_NO);
        }
        //修改菜单权限完成，清除原redis数据
        RoleEntity roleEntity = roleMapper.findByRoleId(param.getRoleId());
        String[] roleIdArray = {param.getRoleId()};
        // roleEntity is used without a null check, so an unknown roleId ends in a
        // NullPointerException after the binding updates have already run.
        authUrlToRedisService.redisDelete(roleEntity.getAppCode(), roleIdArray);
        //更新redis 内容
        Map<String, String[]> map = new HashMap<>();
        List<String> urlList = roleAuthMapper.selectUrlByRole(roleEntity.getId().toString());
        String[] urlArray= urlList.toArray(new String[0]);
        // When the role has no bound URLs, nothing is written back, so its cache entry stays
        // deleted.
        if (urlList.size() > 0) {
            map.put(roleEntity.getId().toString(),urlArray);
            authUrlToRedisService.redisSet(roleEntity.getAppCode(), map);
        }
        return BaseResponse.success();
    }

    /**
     * 查询角色所拥有的权限信息
     *
     * @param authIds 权限id列表
     * @param roleEntity 角色
     */
    private void setAuthForRole(List<String> authIds, RoleEntity roleEntity) throws BusinessException {

        List<AuthEntity> authEntities = authMapper.findAllByAuthIdIn(authIds);
        // The counts must match exactly: 3 ids that find only 2 rows log the error and throw
        // DATA_ERROR. If the query returns one row per distinct id, a repeated id in the list also
        // fails this check.
        if (authEntities.size() != authIds.size()) {
            log.error("权限数据异常 -> auth_ids:{},auth_entities:{}", authIds, authEntities);
            throw new BusinessException(IError.DATA_ERROR);
        }
        roleEntity.setAuthEntities(authEntities);
    }
}
