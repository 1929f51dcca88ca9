package com.tormeria.server.service;

import com.tormeria.server.pojo.entity.UcAlipayConfigEntity;

/**
 * Read access to Alipay configuration, keyed by app code.
 */
public interface AlipayConfigService {

    /**
     * 通过appcode 获取配置
     * @param appCode
     * @return
     */
    UcAlipayConfigEntity getByAppCode(String appCode);
}
