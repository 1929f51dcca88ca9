package com.tormeria.server.service;

import com.tormeria.framework.response.BaseResponse;
import com.tormeria.server.pojo.vo.GetMiniProgramLinkResVo;

/**
 * 系统相关配置接口
 */
public interface SysConfigService {

    /**
     * 获取微信跳转link
     *
     * @param getMiniProgramLinkResVo
     * @return
     */
    BaseResponse<Object> getMiniProgramLink(GetMiniProgramLinkResVo getMiniProgramLinkResVo);
}
