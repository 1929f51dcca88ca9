/*
 * Looks up the per-app configuration row by app code, passing straight through to the mapper with
 * no caching, validation or logging. Callers receive exactly what the mapper returns and must
 * handle a missing row themselves.
 */
package com.tormeria.server.service.impl;

import com.tormeria.server.pojo.entity.UcBaiduConfigEntity;
import com.tormeria.server.repository.BaiduConfigMapper;
import com.tormeria.server.service.BaiduConfigService;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * @Descption 百度小程序配置
 */
@Service
public class BaiduConfigServiceImpl implements BaiduConfigService {

    private static final Logger log = LoggerFactory.getLogger(BaiduConfigServiceImpl.class);


    @Autowired
    private BaiduConfigMapper baiduConfigMapper;

    @Override
    public UcBaiduConfigEntity getByAppCode(String appCode){
        return baiduConfigMapper.getByAppCode(appCode);
    }
}
