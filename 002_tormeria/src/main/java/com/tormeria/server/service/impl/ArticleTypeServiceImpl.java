/*
 * Spring service that wraps article type lookups in success responses, either every type or only
 * those of one hard-coded port.
 */
package com.tormeria.server.service.impl;

import com.tormeria.framework.response.BaseResponse;
import com.tormeria.server.mapper.ArticleTypeMapper;
import com.tormeria.server.pojo.entity.ArticleTypeEntity;
import com.tormeria.server.service.ArticleTypeService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ArticleTypeServiceImpl implements ArticleTypeService {

    @Autowired
    private ArticleTypeMapper articleTypeMapper;

    @Override
    public BaseResponse<List<ArticleTypeEntity>> findAll() {
        return BaseResponse.success(articleTypeMapper.findAll());
    }

    @Override
    public BaseResponse<List<ArticleTypeEntity>> findByPort() {
        // NODE is the management platform according to ArticleTypeEntity's comment; the type tests
        // expect exactly two such types.
        return BaseResponse.success(articleTypeMapper.selectByPort("NODE"));
    }
}
