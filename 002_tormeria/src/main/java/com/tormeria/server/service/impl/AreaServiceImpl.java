/*
 * Spring service that puts the mapper's region rows straight into a success response, with no
 * filtering or caching. An empty region table gives a success wrapping an empty list, since
 * MyBatis returns an empty list for no rows.
 */
package com.tormeria.server.service.impl;

import com.tormeria.framework.response.BaseResponse;
import com.tormeria.server.mapper.AreaMapper;
import com.tormeria.server.pojo.entity.AreaEntity;
import com.tormeria.server.service.AreaService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class AreaServiceImpl implements AreaService {

    @Autowired
    private AreaMapper areaMapper;

    @Override
    public BaseResponse<List<AreaEntity>> findAll() {
        return BaseResponse.success(areaMapper.findAll());
    }
}
