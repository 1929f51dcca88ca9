package com.tormeria.server.service;

import com.tormeria.common.UserOrganInfoVO;
import com.tormeria.framework.response.BaseResponse;

import java.util.List;

/**
 * 人员所有机构 服务类
 */
public interface UserOrganService {

    /**
     * 保存人员机构
     *
     * @param userOrganInfoVOList userId, organId
     * @return Object
     */
    BaseResponse<Object> save(List<UserOrganInfoVO> userOrganInfoVOList);

    /**
     * 删除人员机构
     *
     * @param organIdList userId, organId
     * @param userId
     * @return Object
     */
    BaseResponse<Object> deleteByUserIdAndOrganIds(List<String> organIdList, String userId);


    /**
     * 根据人员id查询机构
     *
     * @param userId   用户id
     * @return List<UserOrganInfoVO>
     */
    BaseResponse<List<UserOrganInfoVO>> selectByUserId(String userId);
}
