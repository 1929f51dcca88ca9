/*
 * Manages which users hold which roles, and refreshes the affected users' organization data scope
 * after each change to those bindings. Bindings are read and written through the user-role and
 * role mappers. Every write method changes the bindings first and then calls the data scope
 * service, so the scope is always rebuilt from the new rows. The two member lookups take user ids
 * from the binding table and ask a user center client for the matching account details. The only
 * shared state is the set of injected mappers and clients.
 */
package com.tormeria.server.service.impl;

import com.tormeria.common.pojo.query.UcAccountQuery;
import com.tormeria.common.pojo.systemauthVo.AccountResVo;
import com.tormeria.framework.page.PageResult;
import com.tormeria.framework.response.BaseResponse;
import com.tormeria.server.fegin.NodeUserCenterClient;
import com.tormeria.server.mapper.RoleMapper;
import com.tormeria.server.mapper.UserRoleMapper;
import com.tormeria.server.pojo.entity.RoleEntity;
import com.tormeria.server.pojo.entity.UserRoleEntity;
import com.tormeria.server.service.DataScopeService;
import com.tormeria.server.service.UserRoleService;
import com.tormeria.server.utils.StringUtil;
import com.tormeria.usercenter.client.ManagerAuthClient;
import com.tormeria.usercenter.client.UserClient;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.transaction.interceptor.TransactionAspectSupport;

@Service
public class UserRoleServiceImpl implements UserRoleService {

    private static final Logger log = LoggerFactory.getLogger(UserRoleServiceImpl.class);

    @Autowired
    private UserRoleMapper userRoleMapper;

    @Autowired
    private RoleMapper roleMapper;

    @Autowired
    private ManagerAuthClient managerAuthClient;

    @Autowired
    private UserClient userClient;

    @Autowired
    private DataScopeService dataScopeService;

    @Autowired
    private NodeUserCenterClient nodeUserCenterClient;

    @Override
    public BaseResponse<Object> updateByUserIds(List<String> userIds, String roleId) {
        // The role given is loaded only for its app code, which selects that app's default member
        // role on the next line.
        RoleEntity roleEntitydb = roleMapper.findByRoleId(roleId);
        RoleEntity roleEntity = roleMapper.findByIsDefault(RoleEntity.DEFAULT_MEMBER,roleEntitydb.getAppCode());
        log.info("需要修改角色的用户的ID为:{}",userIds);
        // Example: a user bound only to role 7, where the default is role 1, loses the 7 binding
        // and gains a 1 binding. A user already bound to 1 only loses the 7 binding.
        for (String userId:userIds) {
            //查询用户的角色
            UserRoleEntity userRoleEntity = userRoleMapper.findByUserIdAndRoleId(userId,roleId);
            //判断这个人目前是否已有默认角色
            UserRoleEntity userRoleEntityDb = userRoleMapper.findByUserIdAndRoleId(userId,roleEntity.getId().toString());
            if (userRoleEntity != null){
                userRoleMapper.delete(userRoleEntity.getId().toString());
            }
            if (userRoleEntityDb == null) {
                //绑定默认角色
                UserRoleEntity defaultUserRole = new UserRoleEntity();
                defaultUserRole.setRoleId(roleEntity.getId());
                defaultUserRole.setUserId(userId);
                userRoleMapper.insert(defaultUserRole);
            }
        }
        // Scope is recomputed once for the whole list, after every user's bindings have changed.
        dataScopeService.updateUserScopeOrganByUserIdList(userIds);
        return BaseResponse.success();
    }

    @Override
    public BaseResponse<Object> saveByUserIds(List<String> userIds, String roleId) {
        log.info("需要绑定角色的用户的ID为:{}",userIds);
        // Each id gets exactly one insert, with no lookup of bindings the user already has.
        for (String userId:userIds) {
            UserRoleEntity userRoleEntity = new UserRoleEntity();
            userRoleEntity.setRoleId(StringUtil.toLongValue(roleId));
            userRoleEntity.setUserId(userId);
            userRoleMapper.insert(userRoleEntity);
        }
        //更新用户机构数据范围表
        dataScopeService.updateUserScopeOrganByUserIdList(userIds);
        return BaseResponse.success();
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public BaseResponse<Object> save(List<String> roleIds, String userId) {
        log.info("传入的参数为:{}",roleIds);
        // The app is read from the first role given or, for an empty list, from a role the user
        // holds now, so that the empty branch below can bind that app's default role.
        RoleEntity roleEntitydb = roleMapper.findByRoleId(roleIds.isEmpty() ? userRoleMapper.findRoleIdsByUserId(userId).get(0) : roleIds.get(0));
        // The default role id is appended to the caller's own list, so an empty list passed in
        // must be mutable.
        if (roleIds == null || roleIds.size()<1){
            RoleEntity roleEntity = roleMapper.findByIsDefault(RoleEntity.DEFAULT_MEMBER,roleEntitydb.getAppCode());
            roleIds.add(roleEntity.getId().toString());
        }
        // 删除原租户角色绑定
        userRoleMapper.deleteByUserId(userId);
        // 保存新的角色绑定
        for (String roleId : roleIds) {
            UserRoleEntity entity = new UserRoleEntity();
            entity.setRoleId(StringUtil.toLongValue(roleId));
            entity.setUserId(userId);
            userRoleMapper.insert(entity);
        }
        // A data scope failure is caught and returned as an error response, and the transaction
        // is rolled back, so the old bindings stay.
        try {
            // 保存用户数据范围大表
            dataScopeService.addUserScopeOrgan(userId);
        }catch (Exception e){
            log.info(e.getMessage());
            // The exception is caught here, so the rollbackFor rule never sees it. Without this
            // line the new bindings would commit even though the data scope failed.
            TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
            return BaseResponse.error("绑定数据范围权限失败");
        }
        return BaseResponse.success();
    }

    @Override
    public BaseResponse<Object> findByRoleId(Long roleId,Integer pageNum,Integer pageSize) {
        log.info("需要查询成员ID集合的角色ID为:{}",roleId);
        List<String> userIdList = userRoleMapper.findUserIdsByRoleId(roleId);
        log.info("查询到的成员的id集合为:{}",userIdList);
        // An empty role returns an empty page that echoes the requested numbers, without calling
        // the user center.
        if (userIdList.size()<1){
            PageResult pageResult = new PageResult();
            pageResult.setPageNum(pageNum);
            pageResult.setPageSize(pageSize);
            return BaseResponse.success(BaseResponse.success(pageResult));
        }
        // 调用用户中心服务
        UcAccountQuery ucAccountQuery = new UcAccountQuery();
        //页码和页大小都不为0时才分页
        if (pageNum != 0 && pageSize != 0){
            ucAccountQuery.setPageNum(pageNum);
            ucAccountQuery.setPageSize(pageSize);
        }
        ucAccountQuery.setUserIds(userIdList);
        BaseResponse<PageResult<AccountResVo>> resultBaseResponse = managerAuthClient.getMemberList(ucAccountQuery);
        log.info("调用用户服务查询到的结果为:{}",resultBaseResponse);
        // The whole remote response is wrapped, status included, whereas findByRoleIdWithoutPage
        // returns only its data.
        return BaseResponse.success(resultBaseResponse);
    }

    @Override
    public BaseResponse<List<String>> findAllAdminUserId(String appCode) {
        List<String> userIdList = userRoleMapper.findAllAdminUserId(appCode);
        return BaseResponse.success(userIdList);
    }

    @Override
    public List<UserRoleEntity> getListByRole(Long roleId) {
        return userRoleMapper.getListByRole(roleId);
    }

    @Override
    public BaseResponse<Object> findByRoleIdWithoutPage(Long roleId) {
        log.info("findByRoleIdWithoutPage需要查询成员ID集合的角色ID为:{}",roleId);
        List<String> userIdList = userRoleMapper.findUserIdsByRoleId(roleId);
        log.info("findByRoleIdWithoutPage查询到的成员的id集合为:{}",userIdList);
        // 调用用户中心服务
        UcAccountQuery ucAccountQuery = new UcAccountQuery();
        // Unlike the paged lookup, an empty id list is still sent to the remote client.
        ucAccountQuery.setUserIds(userIdList);
        BaseResponse<List<AccountResVo>> resultBaseResponse = nodeUserCenterClient.getMemberListAntianaphylaxis(ucAccountQuery);
        log.info("findByRoleIdWithoutPage调用用户服务查询到的结果为:{}",resultBaseResponse);
        // The remote response's status is not checked; only its data is passed on.
        return BaseResponse.success(resultBaseResponse.getData());
    }
}
