/*
 * Seeds a new app's permission and role data by copying a template permission tree, up to three
 * levels deep, into the app's permission records. It then creates an administrator role and a
 * member role and binds each role to every data scope and every permission. Each public method is
 * one transaction and exits early without writing if the app already has data of that kind.
 * initializationRole reads back the permissions of the app, so it binds roles to permissions only
 * if initializationAuth has already run for the same appCode. Any failure logs, marks the
 * transaction rollback-only and returns an error response instead of throwing.
 */
package com.tormeria.server.service.impl;

import com.tormeria.common.vo.auth.AuthInfoVO;
import com.tormeria.framework.response.BaseResponse;
import com.tormeria.server.mapper.AuthMapper;
import com.tormeria.server.mapper.DateScopeMapper;
import com.tormeria.server.mapper.DateScopeRoleMapper;
import com.tormeria.server.mapper.InitializationAuthMapper;
import com.tormeria.server.mapper.RoleAuthMapper;
import com.tormeria.server.mapper.RoleMapper;
import com.tormeria.server.pojo.entity.AuthEntity;
import com.tormeria.server.pojo.entity.DateScopeEntity;
import com.tormeria.server.pojo.entity.DateScopeRoleEntity;
import com.tormeria.server.pojo.entity.RoleAuthEntity;
import com.tormeria.server.pojo.entity.RoleEntity;
import com.tormeria.server.service.InitializationService;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.transaction.interceptor.TransactionAspectSupport;

@Service
public class InitializationServiceImpl implements InitializationService {

    private static final Logger log = LoggerFactory.getLogger(InitializationServiceImpl.class);

    @Autowired
    private AuthMapper authMapper;

    @Autowired
    private InitializationAuthMapper initializationAuthMapper;

    @Autowired
    private RoleMapper roleMapper;

    @Autowired
    private RoleAuthMapper roleAuthMapper;

    @Autowired
    private DateScopeMapper dateScopeMapper;

    @Autowired
    private DateScopeRoleMapper dateScopeRoleMapper;


    /**
     * Builds the template tree first, then inserts it top-down so that each child row can be given
     * its parent's new id.
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public BaseResponse<String> initializationAuth(String appCode) {
        //先去查看是否有数据，如果有的话，不进行初始化操作
        List<Long> allId = authMapper.findAllId(appCode);
        // Any existing permission for the app is treated as already initialized: the method
        // returns a success response and writes nothing, so calling it again changes nothing.
        if (allId.size() > 0) {
            return BaseResponse.success("初始化权限数据重复");
        }
        List<AuthInfoVO> authInfoVOList = getinitializationAuth();
        //把获取到的权限信息放入数据库
        try {
            for (AuthInfoVO authInfoVO : authInfoVOList) {
                AuthEntity authEntity = new AuthEntity();
                BeanUtils.copyProperties(authInfoVO, authEntity);
                authEntity.setAppCode(appCode);
                authMapper.insert(authEntity);
                if (null != authInfoVO.getAuthInfoVOList() && authInfoVO.getAuthInfoVOList().size() > 0) {
                    for (AuthInfoVO authInfoVOLevel2 : authInfoVO.getAuthInfoVOList()) {
                        AuthEntity authEntityLevel2 = new AuthEntity();
                        BeanUtils.copyProperties(authInfoVOLevel2, authEntityLevel2);
                        authEntityLevel2.setAppCode(appCode);
                        // The parent id is read from the entity after its insert, so this link
                        // points at the new row only if the mapper writes the generated key back
                        // into the entity.
                        authEntityLevel2.setParentId(authEntity.getId());
                        authMapper.insert(authEntityLevel2);
                        if (null != authInfoVOLevel2.getAuthInfoVOList() && authInfoVOLevel2.getAuthInfoVOList().size() > 0) {
                            for (AuthInfoVO authInfoVOLevel3 : authInfoVOLevel2.getAuthInfoVOList()) {
                                AuthEntity authEntityLevel3 = new AuthEntity();
                                BeanUtils.copyProperties(authInfoVOLevel3, authEntityLevel3);
                                authEntityLevel3.setAppCode(appCode);
                                authEntityLevel3.setParentId(authEntityLevel2.getId());
                                authMapper.insert(authEntityLevel3);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            log.error("初始化权限数据失败:", e);
            // The exception is caught rather than rethrown, so rollbackFor would never fire;
            // marking the transaction rollback-only is what undoes rows already inserted before
            // the failure.
            TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
            return BaseResponse.error("初始化权限数据失败");
        }
        return BaseResponse.success("初始化权限数据成功");
    }

    /**
     * Saves the two default roles, then links each role to every data scope and to every
     * permission of the app. With D scopes and P permissions this writes 2 + 2·D + 2·P rows, for
     * example 2 + 6 + 20 = 28 when D is 3 and P is 10.
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public BaseResponse<String> initializationRole(String appCode) {
        try {
            List<RoleEntity> roleEntityList = roleMapper.findAll(appCode);
            // Same guard as the permission seeding: existing roles for the app mean a success
            // response with no writes.
            if (roleEntityList.size() > 0) {
                return BaseResponse.success("初始化角色以及角色绑定数据重复");
            }
            List<RoleEntity> roleEntities = getinitializationRole(appCode);
            for (RoleEntity roleEntity : roleEntities) {
                roleMapper.save(roleEntity);
            }
            //初始化数据范围 角色
            List<RoleEntity> roleEntityLists = roleMapper.findAll(appCode);
            // Roles are re-read after saving so that each has its database id; because the guard
            // found none, this list is the two roles just saved.
            for (RoleEntity roleEntity : roleEntityLists) {
                List<DateScopeEntity> dateScopeEntities = dateScopeMapper.getList();
                for (DateScopeEntity dateScopeEntity : dateScopeEntities) {
                    DateScopeRoleEntity dateScopeRoleEntity = new DateScopeRoleEntity();
                    // The admin role gets check range 3 on each data scope and every other role
                    // gets 1.
                    if (roleEntity.getIsDefault() == RoleEntity.DEFAULT_ADMIN) {
                        //管理员
                        dateScopeRoleEntity.setCheckRange(3);
                    } else {
                        //普通成员
                        dateScopeRoleEntity.setCheckRange(1);
                    }
                    dateScopeRoleEntity.setDateScopeId(dateScopeEntity.getId());
                    dateScopeRoleEntity.setRoleId(roleEntity.getId());
                    dateScopeRoleMapper.insert(dateScopeRoleEntity);
                }
            }
            // 初始化角色权限数据
            List<RoleEntity> roleEntityListAll = roleMapper.findAll(appCode);
            for (RoleEntity roleEntity : roleEntityListAll) {
                // An empty result here, as when initializationAuth has not run for this app,
                // leaves the role with no permission bindings.
                List<Long> allId = authMapper.findAllId(appCode);
                for (Long authId : allId) {
                    RoleAuthEntity roleAuthEntity = new RoleAuthEntity();
                    // The admin role is bound to every permission, while the member role gets a
                    // row for every permission with binding switched off, so later edits only
                    // toggle existing rows.
                    if (roleEntity.getIsDefault() == RoleEntity.DEFAULT_ADMIN) {
                        //管理员
                        roleAuthEntity.setBinding(RoleAuthEntity.BINDING_YES);
                    } else {
                        //普通成员
                        roleAuthEntity.setBinding(RoleAuthEntity.BINDING_NO);
                    }
                    roleAuthEntity.setRoleId(roleEntity.getId());
                    roleAuthEntity.setAuthId(authId);
                    roleAuthMapper.batchSave(roleAuthEntity);
                }
            }
        } catch (Exception e) {
            log.error("初始化角色以及角色绑定数据失败:", e);
            TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
            return BaseResponse.error("初始化角色以及角色绑定数据失败");
        }
        return BaseResponse.success("初始化角色以及角色绑定数据成功");
    }


    /**
     * Reads the template tree level by level, using parent id 0 for the top level and each row's
     * template id to find its children. A null or empty result at any level leaves that branch
     * empty; an empty top level yields an empty list, and the caller then inserts nothing.
     */
    private List<AuthInfoVO> getinitializationAuth() {
        //查询第一级别数据
        List<AuthEntity> leftAuthEntityList = initializationAuthMapper.findInitializationByAuthLevel(1, 0L);
        List<AuthInfoVO> leftAuthInfoVOList = new ArrayList<>();
        if (leftAuthEntityList == null || leftAuthEntityList.size() == 0) {
            return leftAuthInfoVOList;
        }

        for (AuthEntity authEntity : leftAuthEntityList) {
            AuthInfoVO authInfoVO = new AuthInfoVO();
            authInfoVO.setAuthInfoVOList(new ArrayList<AuthInfoVO>());
            BeanUtils.copyProperties(authEntity, authInfoVO);
            //查询level=2的父id数据
            List<AuthEntity> authEntityListLevel2 = initializationAuthMapper.findInitializationByAuthLevel(2, authEntity.getId());
            if (authEntityListLevel2 == null || authEntityListLevel2.size() == 0) {
                leftAuthInfoVOList.add(authInfoVO);
                continue;
            }
            for (AuthEntity entity : authEntityListLevel2) {
                AuthInfoVO authInfoVOLevel2 = new AuthInfoVO();
                authInfoVOLevel2.setAuthInfoVOList(new ArrayList<AuthInfoVO>());
                BeanUtils.copyProperties(entity, authInfoVOLevel2);
                //查询level=3的父id数据
                List<AuthEntity> authEntityListLevel3 = initializationAuthMapper.findInitializationByAuthLevel(3, entity.getId());
                if (authEntityListLevel3 == null || authEntityListLevel3.size() == 0) {
                    // A level-2 node with no children is still attached to its parent, with an
                    // empty child list.
                    authInfoVO.getAuthInfoVOList().add(authInfoVOLevel2);
                    continue;
                }
                for (AuthEntity authEntityDb : authEntityListLevel3) {
                    AuthInfoVO authInfoVOLevel3 = new AuthInfoVO();
                    // Level-3 nodes get no child list, since the tree stops at this depth.
                    BeanUtils.copyProperties(authEntityDb, authInfoVOLevel3);
                    authInfoVOLevel2.getAuthInfoVOList().add(authInfoVOLevel3);
                }
                authInfoVO.getAuthInfoVOList().add(authInfoVOLevel2);
            }
            leftAuthInfoVOList.add(authInfoVO);
        }
        return leftAuthInfoVOList;
    }

    /**
     * Returns two unsaved roles for the app, one administrator and one member, told apart by their
     * isDefault value.
     */
    private List<RoleEntity> getinitializationRole(String appCode) {
        List<RoleEntity> roleEntityList = new ArrayList<>();
        RoleEntity adminRole = new RoleEntity();
        adminRole.setRoleName("管理员");
        adminRole.setIsDefault(RoleEntity.DEFAULT_ADMIN);
        adminRole.setAppCode(appCode);
        roleEntityList.add(adminRole);
        RoleEntity memberRole = new RoleEntity();
        memberRole.setRoleName("普通成员");
        memberRole.setIsDefault(RoleEntity.DEFAULT_MEMBER);
        memberRole.setAppCode(appCode);
        roleEntityList.add(memberRole);
        return roleEntityList;
    }
}
