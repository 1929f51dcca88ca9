/*
 * Declares user service label operations: saving labels through two entry points, querying them
 * page by page, fetching one user's labels, and exporting labels for a list of user ids as
 * ExcelData. Both save methods take SaveUserServiceLabelReqVo. saveUserLabelUser wraps its String
 * in BaseResponse, while saveUserLabelUserWeb returns the String bare.
 */
package com.tormeria.server.service;

import com.tormeria.framework.model.ExcelData;
import com.tormeria.framework.page.PageResult;
import com.tormeria.framework.response.BaseResponse;
import com.tormeria.server.pojo.vo.GetUserServiceLabelReqVo;
import com.tormeria.server.pojo.vo.SaveUserServiceLabelReqVo;
import com.tormeria.server.pojo.vo.ServiceLabelReqVo;
import com.tormeria.server.pojo.vo.UserServiceLabelRepVo;

import java.util.List;

/**
 * getUserLabelByUserId returns the same ServiceLabelReqVo list type that
 * UcUserServiceLabelBindService.saveUserLabel wraps in BaseResponse.
 */
public interface UcUserServiceLabelService {

    /**
     * 保存用户标签
     *
     * @param saveUserServiceLabelReqVo
     */
    BaseResponse<String> saveUserLabelUser(SaveUserServiceLabelReqVo saveUserServiceLabelReqVo);

    /**
     * 保存用户标签(web端)
     *
     * @param saveUserServiceLabelReqVo
     */
    String saveUserLabelUserWeb(SaveUserServiceLabelReqVo saveUserServiceLabelReqVo);

    /**
     * 查询用户标签
     *
     * @param getUserServiceLabelReqVo
     * @return
     */
    PageResult<UserServiceLabelRepVo> getUserServiceLabel(GetUserServiceLabelReqVo getUserServiceLabelReqVo);

    /**
     * 通过用户id查询用户标签
     *
     * @param userId
     * @return
     */
    List<ServiceLabelReqVo> getUserLabelByUserId(String userId);

    /**
     * 导出用户标签
     *
     * @param userIds
     * @return
     */
    ExcelData exportUserServiceLabel(List<String> userIds);

}
