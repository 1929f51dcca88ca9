/*
 * Looks up an app code's Alipay mini program configuration by delegating straight to
 * AlipayConfigMapper, with no caching or validation.
 */
package com.tormeria.server.service.impl;

import com.tormeria.server.pojo.entity.UcAlipayConfigEntity;
import com.tormeria.server.repository.AlipayConfigMapper;
import com.tormeria.server.service.AlipayConfigService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * @Description 支付宝小程序配置接口
 */
@Service
public class AlipayConfigServiceImpl implements AlipayConfigService {

    @Autowired
    private AlipayConfigMapper alipayConfigMapper;

    /**
     * AlipayAuthServiceImpl treats a null return as missing configuration.
     */
    @Override
    public UcAlipayConfigEntity getByAppCode(String appCode) {
        return alipayConfigMapper.getByAppCode(appCode);
    }
}
