/*
 * Declares a boxed Boolean check on a longitude and latitude pair that may throw
 * ServicepkgInfoException.
 */
package com.tormeria.server.service;

import com.tormeria.server.exception.ServicepkgInfoException;

public interface ServicepkgInfoOrderService {
    /**
    * 根据个人已有服务包获取对应区域是否存在（根据经纬度）
    */
    Boolean compareLocation(Double longitude,Double latitude) throws ServicepkgInfoException;
}
