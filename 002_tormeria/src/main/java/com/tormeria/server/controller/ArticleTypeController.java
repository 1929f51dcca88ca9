/*
 * Lists article types under /article/type with two GET routes backed by ArticleTypeService. One
 * returns every type and the other returns the types for the management platform. Unlike the other
 * controllers, this mapping declares no produces media type.
 */
package com.tormeria.server.controller;

import com.tormeria.framework.response.BaseResponse;
import com.tormeria.server.pojo.entity.ArticleTypeEntity;
import com.tormeria.server.service.ArticleTypeService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/article/type")
@Api(tags = "文章类型API")
public class ArticleTypeController {


    @Autowired
    private ArticleTypeService articleTypeService;

    @GetMapping("/allarticletype")
    @ApiOperation(value = "获取所有的文章类型")
    public BaseResponse<List<ArticleTypeEntity>> getAll() {
        // 获取所有的文章类型
        return articleTypeService.findAll();
    }

    @GetMapping("/portArticelType")
    @ApiOperation(value = "获取综合管理平台文章类型")
    public BaseResponse portArticelType() {
        // 获取综合管理平台的文章类型
        return articleTypeService.findByPort();
    }


}
