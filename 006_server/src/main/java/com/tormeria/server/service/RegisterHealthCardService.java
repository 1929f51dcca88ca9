package com.tormeria.server.service;

import com.tormeria.framework.response.BaseResponse;

/**
 * Registration from a health-card string, which is passed through unchanged.
 */
public interface RegisterHealthCardService {
    /**
     *  医保码扫描挂号码扫描挂号
     * @param healthCard 加密透传字符串
     * @param appCode
     * @return
     */
    BaseResponse registerByHealthCard(String healthCard,String appCode);
}
