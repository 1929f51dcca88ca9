/*
 * Service contract that returns the region list wrapped in a response.
 */
package com.tormeria.server.service;

import com.tormeria.framework.response.BaseResponse;
import com.tormeria.server.pojo.entity.AreaEntity;

import java.util.List;

public interface AreaService {

    BaseResponse<List<AreaEntity>> findAll();
}
