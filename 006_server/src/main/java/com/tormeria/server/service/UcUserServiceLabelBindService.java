/*
 * Declares saving labels for a userId and returns the resulting label list inside BaseResponse.
 */
package com.tormeria.server.service;

import com.tormeria.framework.response.BaseResponse;
import com.tormeria.server.pojo.vo.ServiceLabelReqVo;

import java.util.List;

public interface UcUserServiceLabelBindService {

    /**
    * 保存标签
    */
    BaseResponse<List<ServiceLabelReqVo>> saveUserLabel(String userId);
}
