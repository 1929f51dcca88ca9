/*
 * Fetches an issuing organisation's configuration from the card service over a Feign client, and
 * evicts its cached copy on request. A lookup sends a fixed channel code with the organisation
 * code and returns the payload only when the remote response reports success. Eviction relies
 * entirely on the cache annotation; the method body only logs.
 */
package com.tormeria.server.service.impl;

import com.tormeria.card.client.ICardHospitalFeignClient;
import com.tormeria.card.common.vo.OrganConfigReqVO;
import com.tormeria.card.common.vo.OrganConfigRespVO;
import com.tormeria.framework.response.BaseResponse;
import com.tormeria.framework.utils.JsonUtil;
import com.tormeria.server.service.ICardHospitalService;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.cache.annotation.CacheEvict;
import org.springframework.stereotype.Service;

/**
 * 发卡机构配置信息
 */
@Service
public class CardHospitalServiceImpl implements ICardHospitalService {

    private static final Logger log = LoggerFactory.getLogger(CardHospitalServiceImpl.class);

    @Autowired
    private ICardHospitalFeignClient cardHospitalFeignClient;

    @Override
    public OrganConfigRespVO getOrganConfig(String organCode) {
        OrganConfigReqVO organConfigReq = new OrganConfigReqVO();
        organConfigReq.setChannelCode("HXGY-USER");
        organConfigReq.setOrganCode(organCode);
        // A failed remote response is logged in full here before the success check, so failures
        // are visible even though the caller only sees null.
        BaseResponse<OrganConfigRespVO> organConfig = cardHospitalFeignClient.getOrganConfig(organConfigReq);
        log.info("未在缓存中获取到机构[{}]配置信息，走卡服务获取，返回信息[{}]", organCode, JsonUtil.convertObject(organConfig));
        // On any unsuccessful response the method returns null instead of throwing, so callers
        // must check for null.
        if (organConfig.isSuccess()) {
            return organConfig.getData();
        }
        return null;
    }

    /**
     * Removes the "dataCache" entry keyed by the organisation code; for code "A01" the key is
     * "mCardHospital:A01". Any code that caches the configuration must use this same key format,
     * or the eviction will miss.
     */
    @Override
    @CacheEvict(value = "dataCache", key = "'mCardHospital:'+#organCode")
    public BaseResponse<String> delOrganConfig(String organCode) {
        log.info("清除缓存中获取到机构[{}]配置信息", organCode);
        return BaseResponse.success();
    }

}
