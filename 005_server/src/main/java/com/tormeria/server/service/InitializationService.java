package com.tormeria.server.service;

import com.tormeria.framework.response.BaseResponse;

/**
 * Both initialisation steps are keyed only by appCode and report their outcome as a string inside
 * the BaseResponse.
 */
public interface InitializationService {

    /**
     * 初始化权限
     *
     * @param appCode 应用id
     * @return descript
     */
    BaseResponse<String> initializationAuth(String appCode);

    /**
     * 初始化
     *
     * @param appCode 应用id
     * @return descript
     */
    BaseResponse<String> initializationRole(String appCode);
}
