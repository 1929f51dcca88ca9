/*
 * Manages roles under an application code. It creates, updates and deletes role rows, rebuilds
 * their links to permissions in role_auth, and moves users onto the default member role when they
 * lose their last role. After each write, the permission urls read back from role_auth for the
 * role are pushed to or removed from the Redis cache through authUrlToRedisService, keyed by app
 * code and role id. The read methods copy role entities into RoleInfoVO objects by matching
 * property names, and findAllByUserId hides admin roles from users who are not admins.
 */
package com.tormeria.server.service.impl;

import com.tormeria.common.vo.role.DeleteRoleParamVO;
import com.tormeria.common.vo.role.FetchListParamVO;
import com.tormeria.common.vo.role.RoleInfoVO;
import com.tormeria.common.vo.role.SaveRoleParamVO;
import com.tormeria.common.vo.role.UpdateRoleParamVO;
import com.tormeria.framework.page.PageRequest;
import com.tormeria.framework.page.PageResult;
import com.tormeria.framework.response.BaseResponse;
import com.tormeria.framework.response.IError;
import com.tormeria.server.exception.BusinessException;
import com.tormeria.server.mapper.AuthMapper;
import com.tormeria.server.mapper.RoleAuthMapper;
import com.tormeria.server.mapper.RoleMapper;
import com.tormeria.server.mapper.UserRoleMapper;
import com.tormeria.server.pojo.entity.AuthEntity;
import com.tormeria.server.pojo.entity.RoleAuthEntity;
import com.tormeria.server.pojo.entity.RoleEntity;
import com.tormeria.server.pojo.entity.UserRoleEntity;
import com.tormeria.server.service.DataScopeService;
import com.tormeria.server.service.RoleService;
import com.tormeria.server.utils.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.transaction.interceptor.TransactionAspectSupport;

@Service
public class RoleServiceImpl implements RoleService {

    private static final Logger log = LoggerFactory.getLogger(RoleServiceImpl.class);

    @Autowired
    private RoleMapper roleMapper;

    @Autowired
    private AuthMapper authMapper;

    @Autowired
    private RoleAuthMapper roleAuthMapper;

    @Autowired
    private UserRoleMapper userRoleMapper;

    /**
     * Gives each newly created role its default data scope.
     */
    @Autowired
    private DataScopeService dataScopeService;
    /**
     * Writes and deletes each role's permission urls in the cache, grouped by app code; it is
     * resolved from this same package without an import.
     */
    @Autowired
    private AuthUrlToRedisService authUrlToRedisService;

    /**
     * Creates a role under param.getAppCode() and links it to every permission of that app. The
     * name check is scoped to the app code, so two apps may hold roles with the same name.
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public BaseResponse<Object> saveRole(SaveRoleParamVO param) {
        log.info("输入的角色名称:{}",param.getRoleName());
        RoleEntity sameNameRole = roleMapper.findByRoleName(param.getRoleName(),param.getAppCode());
        if (sameNameRole!=null){
// 添加角色时判断角色名称是否存在，存在返回错误
            return BaseResponse.error("该角色名称已经存在");
        }else {
            RoleEntity roleEntity = new RoleEntity();
//添加的角色默认isDefault为3
            roleEntity.setIsDefault(RoleEntity.NOT_DEFAULT);
            // Properties are copied after the default flag is set, so a matching property on param
            // takes precedence over NOT_DEFAULT.
            BeanUtils.copyProperties(param,roleEntity);
            roleMapper.save(roleEntity);
            // The role is read back by its view id so savedRole carries the stored id and app code
            // used for the data scope and the cache.
            RoleEntity savedRole = roleMapper.findByViewId(roleEntity.getViewId());
            // 将该应用的全部权限关联到新角色
            List<Long> authIds = authMapper.findAllId(param.getAppCode());
            // One role_auth row is written per permission id; an app with no permissions leaves
            // the new role with no links.
            for (Long authId : authIds) {
                RoleAuthEntity roleAuthEntity = new RoleAuthEntity();
                roleAuthEntity.setAuthId(authId);
                roleAuthEntity.setRoleId(roleEntity.getId());
                roleAuthMapper.batchSave(roleAuthEntity);
            }
            dataScopeService.addDataScopeDefault(savedRole.getId());
            // 添加角色时，修改 redis中权限url
            Map<String, String[]> map = new HashMap<>();
            // Urls are read from role_auth for the new role, so the cache holds what was actually
            // linked; with no urls the cache is not written at all.
            List<String> urlList = roleAuthMapper.selectUrlByRole(savedRole.getId().toString());
            String[] urlArray = urlList.toArray(new String[urlList.size()]);
            if (urlList.size()>0) {
            // For example, role 42 with three urls becomes the entry "42" mapped to an array of
            // those three urls, stored under the role's app code.
            map.put(savedRole.getId().toString(), urlArray);
            authUrlToRedisService.redisSet(savedRole.getAppCode(), map);
        }
            return BaseResponse.success();
        }
    }

    /*
    修改角色时会重建角色与权限的关联，并修改角色名称。
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public BaseResponse<Object> updateRole(UpdateRoleParamVO param) {
        // Runs in one transaction, so an exception from setAuthForRole or a mapper call undoes
        // every change made here.
        log.info("需要修改的角色ID:{},角色名称:{},拥有的权限的ID集合:{}",param.getRoleId(),param.getRoleName(),param.getAuthIds());
// 通过角色ID获取到了这个角色，判断有没有这个角色
        RoleEntity roleEntity = roleMapper.findByRoleId(param.getRoleId());
        if (roleEntity==null){
            log.info("根据角色ID查询到的角色:{}",roleEntity);
            return BaseResponse.error(IError.DATA_NOT_EXIST);
        }
        // A null or empty authIds keeps the existing permission links unchanged; only a non-empty
        // list replaces them.
        if (param.getAuthIds()!=null&&!param.getAuthIds().isEmpty()) {
//设置对应的权限信息,查询出了该角色对应的权限列表
        setAuthForRole(param.getAuthIds(), roleEntity);
            List<AuthEntity> authEntityList = roleEntity.getAuthEntities();
//将所有的权限列表转换成 role_auth表里的实体类，遍历授权列表，发给 role_auth表。
            List<RoleAuthEntity> roleAuthEntityList = convertAuthEntityListToRoleAuthEntityList(authEntityList, roleEntity.getId());
            // Old links are deleted only after setAuthForRole has checked that every id exists, so
            // an unknown id throws before any link is removed.
            roleAuthMapper.deleteByRoleId(roleEntity.getId());
            for (RoleAuthEntity roleAuthEntity : roleAuthEntityList) {
                roleAuthMapper.batchSave(roleAuthEntity);
            }
        }
        // 校验新角色名称是否已被其他角色占用
        RoleEntity sameNameRole =roleMapper.findByRoleName(param.getRoleName(),param.getAppCode());
        // A name match on the same role counts as free, so saving a role under its own name
        // succeeds. When this check rejects the name, the permission links rewritten above are
        // rolled back.
        if (sameNameRole==null||sameNameRole.getId().equals(roleEntity.getId())) {
            roleEntity.setRoleName(param.getRoleName());
            roleMapper.update(roleEntity);
        }else {
            // Returning an error response does not throw, so the transaction must be marked
            // rollback-only by hand or it would commit.
            TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
            return BaseResponse.error("该角色名称已经存在");
        }
        // 修改角色时，按 role_auth 重写 redis中该角色的权限url；没有url时删除
        List<String> urlList = roleAuthMapper.selectUrlByRole(roleEntity.getId().toString());
        // Unlike saveRole, an empty url list deletes the role's cache entry, so a role left
        // without urls keeps no old urls in the cache.
        if (urlList.size()>0) {
            Map<String, String[]> map = new HashMap<>();
            map.put(roleEntity.getId().toString(), urlList.toArray(new String[urlList.size()]));
            authUrlToRedisService.redisSet(roleEntity.getAppCode(), map);
        } else {
            authUrlToRedisService.redisDelete(roleEntity.getAppCode(), new String[]{roleEntity.getId().toString()});
        }
        return BaseResponse.success();
    }
/*
    删除角色，失去全部角色的用户改为关联默认角色。
 */
    @Override
    public BaseResponse<Object> deleteRole(DeleteRoleParamVO param) {
            // Each user link to the role is removed before the role row itself is looked up and
            // deleted.
            List<UserRoleEntity> userRoleEntities = userRoleMapper.findByRoleId(param.getRoleId());
            // The app's default member role is looked up once and reused for every user who is
            // left with no role.
            RoleEntity roleEntity =roleMapper.findByIsDefault(RoleEntity.DEFAULT_MEMBER,param.getAppCode());

        for (UserRoleEntity userRoleEntity:userRoleEntities){
            userRoleMapper.delete(userRoleEntity.getId().toString());
 //查询用户的角色
            List<String> roleIdList = userRoleMapper.findRoleIdsByUserId(userRoleEntity.getUserId());
            //查询为空且用户的角色只有这个就插入默认角色
            if (roleIdList.size()<1){
                UserRoleEntity defaultUserRole=new UserRoleEntity();
                defaultUserRole.setRoleId(roleEntity.getId());
                defaultUserRole.setUserId(userRoleEntity.getUserId());
                userRoleMapper.insert(defaultUserRole);
            }
        }
        // A missing role returns DATA_NOT_EXIST, checked after the user links have been handled.
        RoleEntity sourceRole = roleMapper.findByRoleId(param.getRoleId());
        if (sourceRole==null){
            return BaseResponse.error(IError.DATA_NOT_EXIST);

        }
        roleMapper.delete(sourceRole.getId());
        // 删除缓存中该角色的权限url
        String[] roleIdArray = {param.getRoleId()};
        // The cache entry is removed by the role id from the request, under the request's app
        // code.
        authUrlToRedisService.redisDelete(param.getAppCode(), roleIdArray);

        return BaseResponse.success();
}

//分页查询角色列表（未实现）
    @Override
    public BaseResponse<PageResult<RoleInfoVO>> fetchList(PageRequest<FetchListParamVO> param) {
        return null;
    }

    @Override
    public BaseResponse<List<RoleInfoVO>> findAll(String appCode) {
        // Copies each role of the app into a RoleInfoVO; an empty result gives an empty list.
        List<RoleEntity> roleEntityList = roleMapper.findAll(appCode);
        List<RoleInfoVO> roleInfoVOList = new ArrayList<>();
        for (RoleEntity roleEntity : roleEntityList) {
            RoleInfoVO roleInfoVO = new RoleInfoVO();
            BeanUtils.copyProperties(roleEntity, roleInfoVO);
            roleInfoVOList.add(roleInfoVO);
        }
        return BaseResponse.success(roleInfoVOList);
    }

    @Override
    public BaseResponse<List<RoleInfoVO>> findAllByUserId(String appCode, String userId) {
        // Loads every role of the app, then uses the user's own roles to decide whether admin
        // roles stay in the result.
        List<RoleEntity> roleEntityList = roleMapper.findAll(appCode);
        List<RoleEntity> roleEntityListByuserId =new ArrayList<>();
        if (StringUtil.isNotBlank(userId)) {
            List<String> roleIdList = userRoleMapper.findRoleIdsByUserId(userId);
            log.info("查询到用户的角色id集合,用户id为:{},角色id集合为:{}", userId, roleIdList);
            if (roleIdList!=null&&roleIdList.size()>0) {
                // Role ids are joined into one comma string, e.g. ids 5 and 9 become "5,9", which
                // findAllByRoleIds takes as a single argument.
                String roleIds = String.join(",", roleIdList);
                roleEntityListByuserId = roleMapper.findAllByRoleIds(roleIds);
            }
        }
        // Only a user who has roles, all with isDefault 1, sees every role. A user with no roles, or
        // a blank userId, is not treated as admin.
        Boolean isadmin=!roleEntityListByuserId.isEmpty()&&roleEntityListByuserId.stream().allMatch(role-> role.getIsDefault()==RoleEntity.DEFAULT_ADMIN);
        List<RoleInfoVO> roleInfoVOList = new ArrayList<>();
        for (RoleEntity roleEntity : roleEntityList) {
            RoleInfoVO roleInfoVO = new RoleInfoVO();
            BeanUtils.copyProperties(roleEntity, roleInfoVO);
            roleInfoVOList.add(roleInfoVO);
        }
        if(isadmin){
            log.info("查询到的角色集合数据:{}",roleInfoVOList);
            return BaseResponse.success(roleInfoVOList);
        }else {
            // Non-admins get the list with every entry whose isAdmin returns true removed.
            roleInfoVOList.removeIf(RoleInfoVO::isAdmin);
            return BaseResponse.success(roleInfoVOList);
        }
    }

    @Override
    public BaseResponse<List<RoleInfoVO>> findByUserId(String userId) {
        // Returns the user's roles; a null or empty id list from the mapper gives an empty list
        // without querying roles.
        List<String> roleIdList =userRoleMapper.findRoleIdsByUserId(userId);
        log.info("查询到用户的角色id集合,用户id为:{},角色id集合为:{}",userId,roleIdList);
      List<RoleInfoVO> roleInfoVOList = new ArrayList<>();
        if (roleIdList==null||roleIdList.size()<1){
            return BaseResponse.success(roleInfoVOList);
        }else {
            String roleIds = String.join(",", roleIdList);
            List<RoleEntity> roleEntityList = roleMapper.findAllByRoleIds(roleIds);
            for (RoleEntity roleEntity:roleEntityList) {
                RoleInfoVO roleInfoVO = new RoleInfoVO();
                BeanUtils.copyProperties(roleEntity, roleInfoVO);
                roleInfoVOList.add(roleInfoVO);
            }
            return BaseResponse.success(roleInfoVOList);
        }

    }

    @Override
    public BaseResponse<List<RoleInfoVO>> findLikeRoleName(String roleName, String appCode) {
        // Matching is done by the mapper's findLikeRoleName query, limited to appCode.
        List<RoleEntity> roleEntityList = roleMapper.findLikeRoleName(roleName, appCode);
        List<RoleInfoVO> roleInfoVOList = new ArrayList<>();
        for (RoleEntity roleEntity : roleEntityList) {
            RoleInfoVO roleInfoVO = new RoleInfoVO();
            BeanUtils.copyProperties(roleEntity, roleInfoVO);
            roleInfoVOList.add(roleInfoVO);
        }
        return BaseResponse.success(roleInfoVOList);
    }

    @Override
    public RoleEntity getRoleByName(String name) {
        // Looks up by name alone with no app code, unlike findByRoleName.
        return roleMapper.getRoleByName(name);
    }


    /**
     * 给角色设置授权信息
     * @param authIds 授权ID
     * @param roleEntity 角色
     * @throws BusinessException 业务异常
     */
    private void setAuthForRole(List<String> authIds, RoleEntity roleEntity) throws BusinessException {
        // Comparing counts rejects ids that match no permission, e.g. three ids with one unknown
        // give two entities and throw DATA_ERROR; because this is a BusinessException, it rolls
        // back updateRole's transaction.
        List<AuthEntity> authEntities = authMapper.findAllByAuthIdIn(authIds);
        if (authEntities.size() != authIds.size()) {
            log.error("权限数据异常 -> auth_ids:{},auth_entities:{}", authIds, authEntities);
            throw new BusinessException(IError.DATA_ERROR);
        }
        roleEntity.setAuthEntities(authEntities);
    }

    /**
     * 权限实体-->角色权限关联数据
     */
    private List<RoleAuthEntity> convertAuthEntityListToRoleAuthEntityList(List<AuthEntity> authEntityList, Long roleId) {
        // Builds one link per permission, all pointing at roleId; nothing is saved here.
        return authEntityList.stream()
                .map(authEntity -> {
                    RoleAuthEntity roleAuthEntity = new RoleAuthEntity();
                    roleAuthEntity.setAuthId(authEntity.getId());
                    roleAuthEntity.setRoleId(roleId);
                    return roleAuthEntity;
                })
                .collect(Collectors.toList());
    }

    /**
     * 查询全部角色
     */
    @Override
    public BaseResponse<List<RoleInfoVO>> findAll() {
        // Unlike findAll(appCode), reads the roles of every app through findAllRole.
        List<RoleEntity> roleEntityList = roleMapper.findAllRole();
        List<RoleInfoVO> roleInfoVOList = new ArrayList<>();
        for (RoleEntity roleEntity : roleEntityList) {
            RoleInfoVO roleInfoVO = new RoleInfoVO();
            BeanUtils.copyProperties(roleEntity, roleInfoVO);
            roleInfoVOList.add(roleInfoVO);
        }
        log.info("查询到的角色集合数据:{}",roleInfoVOList);
        return BaseResponse.success(roleInfoVOList);
    }
}
