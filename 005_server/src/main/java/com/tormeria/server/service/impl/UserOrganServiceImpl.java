/*
 * Keeps a user's bindings to organs (logged as hospitals) and recomputes that user's data scope
 * through DataScopeService after each change. save replaces all of one user's bindings with the
 * given list, deleteByUserIdAndOrganIds removes selected bindings, and selectByUserId returns the
 * current bindings as UserOrganInfoVO objects.
 */
package com.tormeria.server.service.impl;

import com.tormeria.common.UserOrganInfoVO;
import com.tormeria.framework.response.BaseResponse;
import com.tormeria.server.mapper.UserOrganMapper;
import com.tormeria.server.pojo.entity.UserOrganEntity;
import com.tormeria.server.service.DataScopeService;
import com.tormeria.server.service.UserOrganService;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class UserOrganServiceImpl implements UserOrganService {

    private static final Logger log = LoggerFactory.getLogger(UserOrganServiceImpl.class);
    @Autowired
    private UserOrganMapper userOrganMapper;

    @Autowired
    private DataScopeService dataScopeService;

    @Override
    @Transactional(rollbackFor = Exception.class)
    public BaseResponse<Object> save(List<UserOrganInfoVO> userOrganInfoVOList) {
        // A null or empty list returns an error and leaves the existing bindings untouched.
        if (userOrganInfoVOList==null||userOrganInfoVOList.size()<1){
            log.error("传入的参数为:{}",userOrganInfoVOList);
          return BaseResponse.error("传入的参数不能为空!!!");
        }else {
            // Old bindings are cleared only for the first entry's user, while each insert uses its
            // own entry's userId.
            String userId=userOrganInfoVOList.get(0).getUserId();
            // The old bindings are deleted before the inserts, in one transaction, so a failed
            // insert keeps the old bindings.
            userOrganMapper.deleteByUserId(userId);
         for (UserOrganInfoVO userOrganInfoVO:userOrganInfoVOList){
             UserOrganEntity userOrganEntity =new UserOrganEntity();
             userOrganEntity.setOrganId(userOrganInfoVO.getOrganId());
             userOrganEntity.setOrganName(userOrganInfoVO.getOrganName());
             userOrganEntity.setUserId(userOrganInfoVO.getUserId());
             userOrganMapper.insert(userOrganEntity);
         }
            List<String> list = new ArrayList<>();
            list.add(userId);
            // The user's data scope is recomputed from the new bindings.
            dataScopeService.updateUserScopeOrganByUserIdList(list);
        }
            return BaseResponse.success();
    }

    @Override
    public BaseResponse<Object> deleteByUserIdAndOrganIds(List<String> organIds,String userId) {

        log.info("要删除的用户绑定的医院的用户id为:{},医院id为:{}", userId, organIds);
       // Each organ id is deleted in its own mapper call, and the data scope is then recomputed
       // once for the user.
       for (String organId:organIds){
           userOrganMapper.deleteByOrganIdAndUserId(organId,userId);
    }
        List<String> list = new ArrayList<>();
        list.add(userId);
        dataScopeService.updateUserScopeOrganByUserIdList(list);
      return BaseResponse.success();
    }

    @Override
    public BaseResponse<List<UserOrganInfoVO>> selectByUserId(String userId) {
      // Each entity is copied field by field into a VO; a user with no bindings gets an empty
      // list.
      List<UserOrganEntity> userOrganEntityList = userOrganMapper.findByUserId(userId);
        List<UserOrganInfoVO> userOrganInfoVOList = new ArrayList<>();
        for (UserOrganEntity userOrganEntity:userOrganEntityList){
          UserOrganInfoVO userOrganInfoVO = new UserOrganInfoVO();
          userOrganInfoVO.setOrganId(userOrganEntity.getOrganId());
          userOrganInfoVO.setOrganName(userOrganEntity.getOrganName());
            userOrganInfoVO.setUserId(userOrganEntity.getUserId());
            userOrganInfoVOList.add(userOrganInfoVO);
      }
        log.info("查询到用户绑定的医院为:{}",userOrganEntityList);
        return BaseResponse.success(userOrganInfoVOList);
    }
}
