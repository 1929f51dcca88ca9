/*
 * Service contract listing article types, either all of them or those of one fixed port.
 */
package com.tormeria.server.service;

import com.tormeria.framework.response.BaseResponse;
import com.tormeria.server.pojo.entity.ArticleTypeEntity;

import java.util.List;

public interface ArticleTypeService {

    BaseResponse<List<ArticleTypeEntity>> findAll();

    /**
     * 综合管理平台(NODE)的文章类型
     */
    BaseResponse<List<ArticleTypeEntity>> findByPort();
}
