/*
 * Declares a single lookup of the Baidu configuration entity for an appCode.
 */
package com.tormeria.server.service;

import com.tormeria.server.pojo.entity.UcBaiduConfigEntity;

public interface BaiduConfigService {

    UcBaiduConfigEntity getByAppCode(String appCode);
}
