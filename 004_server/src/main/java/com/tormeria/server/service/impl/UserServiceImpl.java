/*
 * Manages back-office users: creating them with roles and data-permission entries, editing,
 * soft-deleting and querying them, and mirroring account changes to a remote account service
 * through Feign clients. The account-related writes (insert, removeUser, resetPassword,
 * setPassword) change local rows first through the user mapper and the role and data-auth
 * services, then call the remote service, so a remote failure that throws rolls the local changes
 * back. User status is shared across these methods: -1 after removal, 0 after a reset, 1 once a
 * password is set. Data permissions are read back as a JSON array string per user and decoded
 * either into platform names or into a per-hospital selection list.
 */
package com.tormeria.server.service.impl;

import com.alibaba.fastjson.JSONObject;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.doctoruser.api.pojo.vo.UcHospitalInfoVO;
import com.tormeria.common.pojo.AccountEntity;
import com.tormeria.common.vo.ResetPassWordReqVo;
import com.tormeria.common.vo.SetPassswordVo;
import com.tormeria.framework.response.BaseResponse;
import com.tormeria.framework.utils.UUIDUtils;
import com.tormeria.server.dao.UserMapper;
import com.tormeria.server.dao.UserRoleMapper;
import com.tormeria.server.pojo.entity.DataAuthEntity;
import com.tormeria.server.pojo.entity.UserEntity;
import com.tormeria.server.pojo.entity.UserRoleEntity;
import com.tormeria.server.pojo.vo.DataAuthRespVo;
import com.tormeria.server.pojo.vo.DataAuthSaveReqVo;
import com.tormeria.server.pojo.vo.UserQueryByIdRespVo;
import com.tormeria.server.pojo.vo.UserQueryByRoleIdConuntResp;
import com.tormeria.server.pojo.vo.UserQueryByRoleIdResp;
import com.tormeria.server.pojo.vo.UserQueryReqVo;
import com.tormeria.server.pojo.vo.UserRoleRemoveReqVo;
import com.tormeria.server.pojo.vo.UserSaveReqVo;
import com.tormeria.server.pojo.vo.UserUpdateReqVo;
import com.tormeria.server.service.DataAuthService;
import com.tormeria.server.service.UserRoleService;
import com.tormeria.server.service.UserService;
import com.tormeria.server.service.feignclient.AccountFeinclient;
import com.tormeria.server.service.feignclient.DoctorBaseDataClient;
import com.tormeria.server.utils.PushUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class UserServiceImpl implements UserService {

    @Autowired
    private UserMapper userMapper;

    @Autowired
    private  DataAuthService dataAuthService;

    @Autowired
    private UserRoleMapper userRoleMapper;

    @Autowired
    private PushUtils pushUtils;

    @Autowired
    private AccountFeinclient accountFeinclient;

    @Autowired
    private UserRoleService userRoleService;

    /**
     * Same type as accountFeinclient; insert and resetPassword call through this field, while
     * removeUser and setPassword use accountFeinclient.
     */
    @Autowired
    private AccountFeinclient authFeignClient;

    @Autowired
    private DoctorBaseDataClient doctorBaseDataClient;

    @Override
    @Transactional(rollbackFor = RuntimeException.class)
    public BaseResponse insert(UserSaveReqVo userSaveReqVo) {

        // Both lookups are scoped by appCode and userType, so the same login name or phone may
        // exist under another app or user type; both queries run before either check, and the
        // login-name clash is reported first.
        UserEntity sameLoginNameUser = userMapper.selectByLoginName(userSaveReqVo.getAppCode(), userSaveReqVo.getUserType(), userSaveReqVo.getLoginName());
        UserEntity samePhoneUser = userMapper.selectByPhone(userSaveReqVo.getAppCode(), userSaveReqVo.getUserType(), userSaveReqVo.getMobilePhone());

        if (null != sameLoginNameUser){
            return BaseResponse.error("登录名已存在");
        }

        if(null != samePhoneUser){
            return BaseResponse.error("手机号已存在");
        }


        UserEntity userEntity = new UserEntity();

        // Copies same-named properties from the request; the id is then always replaced by a fresh
        // UUID.
        BeanUtils.copyProperties(userSaveReqVo,userEntity);

        userEntity.setId(UUIDUtils.getUUID());

        userMapper.insert(userEntity);


        //j将数据权限insert进数据库
        dataAuthService.insert(userEntity.getId(),userSaveReqVo.getDataAuthSaveReqVos());


        // Each role id becomes its own link row with its own UUID, e.g. roleIds [r1, r2] gives two
        // rows tied to the new user id.
        List<String> roleIds = userSaveReqVo.getRoleIds();

        List<UserRoleEntity> userRoleEntities = new ArrayList<>();

        for (String roleId:roleIds){
            UserRoleEntity userRoleEntity = new UserRoleEntity();

            userRoleEntity.setId(UUIDUtils.getUUID());
            userRoleEntity.setRoleId(roleId);
            userRoleEntity.setUserId(userEntity.getId());
            userRoleEntities.add(userRoleEntity);
        }

        userRoleService.saveBatch(userRoleEntities);

        //调用账户中心进行新增账户操作
        AccountEntity accountEntity = new AccountEntity();
        // _id is a fresh key for the remote record, while accountId carries the local user id so
        // later calls (removeUser, resetPassword, setPassword) can address the account by user id.
        accountEntity.set_id(UUIDUtils.getUUID());
        accountEntity.setAccountId(userEntity.getId());
        accountEntity.setAppCode(userSaveReqVo.getAppCode());
        accountEntity.setDelFlag(1);
        accountEntity.setLoginName(userSaveReqVo.getLoginName());
        accountEntity.setMobilePhone(userSaveReqVo.getMobilePhone());
        accountEntity.setUserType(userSaveReqVo.getUserType());
        accountEntity.setStatus(0);
        List<AccountEntity> accountEntities = new ArrayList<>();
        accountEntities.add(accountEntity);
        // Any failure from the remote insert is rethrown as a RuntimeException, which matches
        // rollbackFor, so the user, data-auth and role rows written above are rolled back.
        try {
            authFeignClient.insert(accountEntities);
        }catch (Exception e){
            throw new RuntimeException("新增用户失败");
        }

        return BaseResponse.success();
    }

    @Override
    public BaseResponse<UserQueryByRoleIdConuntResp> queryUserByRoleId(String roleId) {

        // The count comes from its own query rather than from the list size, so the two values are
        // read separately.
        int count = userMapper.queryCountUserByRoleId(roleId);

        List<UserQueryByRoleIdResp> list = userMapper.queryUserByRoleId(roleId);

        UserQueryByRoleIdConuntResp userQueryByRoleIdConuntResp = new UserQueryByRoleIdConuntResp();

        userQueryByRoleIdConuntResp.setCount(count);

        userQueryByRoleIdConuntResp.setUserQueryByRoleIdResps(list);

        return BaseResponse.success(userQueryByRoleIdConuntResp);
    }

    @Override
    public BaseResponse<List<UserQueryByRoleIdResp>> queryUser(UserQueryReqVo userQueryReqVo) {

        List<UserQueryByRoleIdResp> userQueryByRoleIdResps = userMapper.queryUser(userQueryReqVo);

        List<UserQueryByRoleIdResp> list = new ArrayList<>();

        for (UserQueryByRoleIdResp userQueryByRoleIdResp:userQueryByRoleIdResps){

            String dataAuth = userQueryByRoleIdResp.getDataAuth();

            // A user with no data-permission string is passed through unchanged.
            if (null == dataAuth){
                list.add(userQueryByRoleIdResp);
            }else {
                // The stored JSON array is reduced to its platform names joined by commas, e.g.
                // entries named A and B become "A,B"; an empty array "[]" becomes an empty string.
                List<DataAuthSaveReqVo> dataAuthSaveReqVos = JSONObject.parseArray(dataAuth,DataAuthSaveReqVo.class);

                String newDataAuth = dataAuthSaveReqVos.stream().map(DataAuthSaveReqVo::getPlatFormName).collect(Collectors.joining(","));

                userQueryByRoleIdResp.setDataAuth(newDataAuth);
                list.add(userQueryByRoleIdResp);
            }
        }



        return BaseResponse.success(list);
    }

    /**
     * Removal is left entirely to the mapper; no transaction, no remote call and no check that the
     * link exists.
     */
    @Override
    public BaseResponse removeUserRole(UserRoleRemoveReqVo userRoleRemoveReqVo) {
        userRoleMapper.removeUserRole(userRoleRemoveReqVo);
        return BaseResponse.success();
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public BaseResponse resetPassword(String userId) {

        // The local status is changed before the remote reset, so if the remote call throws, the
        // rollback restores the previous status.
        UserEntity userEntity = userMapper.selectById(userId);
        if (null == userEntity) {
            return BaseResponse.error("该用户不存在");
        }

        // Status 0 is also the value given to a newly created account, and setPassword moves it to
        // 1.
        userEntity.setStatus(0);

        userMapper.updateById(userEntity);


        ResetPassWordReqVo resetPassWordReqVo = new ResetPassWordReqVo();

        resetPassWordReqVo.setAccountId(userId);

        authFeignClient.resetPassword(resetPassWordReqVo);

        return BaseResponse.success();
    }

    @Override
    @Transactional(rollbackFor =Exception.class)
    public BaseResponse removeUser(String userId) {

        UserEntity userEntity = userMapper.selectById(userId);
        if (null == userEntity) {
            return BaseResponse.error("该用户不存在");
        }

        // Removal is a soft delete: the row stays and only its status becomes -1, after which the
        // remote account is removed by the same user id.
        userEntity.setStatus(-1);

        userMapper.updateById(userEntity);

        accountFeinclient.remove(userId);
        return BaseResponse.success();
    }

    @Override
    public BaseResponse<List<UserQueryByRoleIdResp>> queryUserList(String roleId) {
        return BaseResponse.success(userMapper.queryUserList(roleId));
    }

    /**
     * Adds one link row per user id for the given role without checking for links that already
     * exist and without a transaction.
     */
    @Override
    public BaseResponse inertRoleUser(UserRoleRemoveReqVo userRoleRemoveReqVo) {

        List<UserRoleEntity> userRoleEntities = new ArrayList<>();

        String roleId = userRoleRemoveReqVo.getRoleId();

        List<String> userIds = userRoleRemoveReqVo.getUserIds();

        for (String userId:userIds){
            UserRoleEntity userRoleEntity = new UserRoleEntity();
            userRoleEntity.setUserId(userId);
            userRoleEntity.setRoleId(roleId);
            userRoleEntity.setId(UUIDUtils.getUUID());
            userRoleEntities.add(userRoleEntity);
        }

        userRoleService.saveBatch(userRoleEntities);


        return BaseResponse.success();
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public BaseResponse updateUser(UserUpdateReqVo userUpdateReqVo) {
        String userId = userUpdateReqVo.getUserId();
        List<String> roleIds =userUpdateReqVo.getRoleIds();
        List<DataAuthSaveReqVo> dataAuthSaveReqVos = userUpdateReqVo.getDataAuthSaveReqVos();
        //根据userid极其对应的数据权限

        DataAuthEntity dataAuthEntity = new DataAuthEntity();
        dataAuthEntity.setUserId(userId);

        // The entity acts as the condition, so its only non-null field, userId, becomes an
        // equality filter and every data-auth row of the user is deleted.
        QueryWrapper<DataAuthEntity> removewrapper =new QueryWrapper<DataAuthEntity>();
        removewrapper.setEntity(dataAuthEntity);

        dataAuthService.remove(removewrapper);

        // Replace-all semantics: an empty list leaves the user with no data permissions; otherwise
        // the new set is written after the delete.
        if(!dataAuthSaveReqVos.isEmpty()){
            //将修改后的权限数据放到数据库
            dataAuthService.insert(userId,dataAuthSaveReqVos);
        }



        //根据userid 去更新指定的用户的角色

        UserRoleEntity userRoleEntity = new UserRoleEntity();
        userRoleEntity.setUserId(userId);
        QueryWrapper<UserRoleEntity> queryWrapper = new QueryWrapper<UserRoleEntity>();
        // Same pattern for roles: all of the user's role links are deleted, then recreated from
        // roleIds if any are given.
        queryWrapper.setEntity(userRoleEntity);
        //删除用户对应的角色数据
        userRoleService.remove(queryWrapper);
        if(!roleIds.isEmpty()){
            //新增对应的角色数据
            List<UserRoleEntity> userRoleEntities = new ArrayList<>();

            for (String roleId:roleIds){
                UserRoleEntity entity = new UserRoleEntity();
                entity.setUserId(userId);
                entity.setRoleId(roleId);
                entity.setId(UUIDUtils.getUUID());
                userRoleEntities.add(entity);
            }

            userRoleService.saveBatch(userRoleEntities);

        }

        // Only id and realName are set, so with MyBatis-Plus's default non-null update strategy
        // the other columns of the user are left untouched.
        UserEntity userEntity = new UserEntity();
        userEntity.setId(userId);
        userEntity.setRealName(userUpdateReqVo.getRealName());
        userMapper.updateById(userEntity);


        return BaseResponse.success();
    }

    @Override
    public BaseResponse queryUserById(String userId) {

        UserQueryByIdRespVo userQueryByIdRespVo = userMapper.queryUserById(userId);
        if (null == userQueryByIdRespVo) {
            return BaseResponse.error("该用户不存在");
        }

        DataAuthEntity dataAuthEntity = new DataAuthEntity();
        dataAuthEntity.setUserId(userId);

        QueryWrapper<DataAuthEntity> queryWrapper = new QueryWrapper<DataAuthEntity>();
        queryWrapper.setEntity(dataAuthEntity);

        List<DataAuthSaveReqVo> dataAuthSaveReqVos = new ArrayList<>();

        // getOne expects a single data-auth row for the user; its JSON string is parsed only when
        // non-empty, otherwise the list stays empty.
        DataAuthEntity entity =dataAuthService.getOne(queryWrapper);

        if(null !=entity){

            String dataAuth = entity.getDataAuth();
            if(!dataAuth.isEmpty()){
                dataAuthSaveReqVos = JSONObject.parseArray(dataAuth,DataAuthSaveReqVo.class);
            }
        }

        // The selection list is built from the full hospital list of the doctor base data service,
        // one entry per hospital, with the hospital id as platform id.
        BaseResponse<List<UcHospitalInfoVO>> response = doctorBaseDataClient.queryHospitalList();

        List<UcHospitalInfoVO> ucHospitalInfoVOS = response.getData();

        List<DataAuthRespVo> dataAuthRespVos = new ArrayList<>();

        for (UcHospitalInfoVO ucHospitalInfoVO:ucHospitalInfoVOS){

            DataAuthRespVo dataAuthRespVo = new DataAuthRespVo();

            dataAuthRespVo.setPlatFormId(ucHospitalInfoVO.getId().toString());
            dataAuthRespVo.setPlatFormName(ucHospitalInfoVO.getHospitalName());

            // With saved entries, isSelect is set to 1 only where a saved platFormId equals the
            // hospital id as a string; the branch setting 0 runs only when the user has no saved
            // entries.
            if(!dataAuthSaveReqVos.isEmpty() && dataAuthSaveReqVos.size() >=1){
                for (DataAuthSaveReqVo dataAuthSaveReqVo:dataAuthSaveReqVos){

                    if(ucHospitalInfoVO.getId().toString().equals(dataAuthSaveReqVo.getPlatFormId())){

                        dataAuthRespVo.setIsSelect(1);

                    }

                }
            }else{
                dataAuthRespVo.setIsSelect(0);
            }

            dataAuthRespVos.add(dataAuthRespVo);
        }


        userQueryByIdRespVo.setDataAuthRespVos(dataAuthRespVos);

        return BaseResponse.success(userQueryByIdRespVo);
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public BaseResponse setPassword(SetPassswordVo setPassswordVo) {

        // The account id of the request is used as the local user id, matching the accountId
        // written by insert.
        UserEntity userEntity = userMapper.selectById(setPassswordVo.getAccountId());
        if (null == userEntity) {
            return BaseResponse.error("该用户不存在");
        }

        // Status 1 marks the password as set; the remote call comes after the local update so a
        // thrown failure rolls this back.
        userEntity.setStatus(1);

        userMapper.updateById(userEntity);

        accountFeinclient.setPasswoed(setPassswordVo);

        return BaseResponse.success();
    }
}
