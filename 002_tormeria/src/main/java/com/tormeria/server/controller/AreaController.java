/*
 * Serves the full area list as JSON over two routes. Both delegate to AreaService.findAll: one by
 * POST for clients, and one by GET under check_health.
 */
package com.tormeria.server.controller;

import com.tormeria.framework.response.BaseResponse;
import com.tormeria.server.pojo.entity.AreaEntity;
import com.tormeria.server.service.AreaService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.MediaType;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@Api(tags = "区域操作API")
@RequestMapping(value = "/api/v1/area", produces = MediaType.APPLICATION_JSON_UTF8_VALUE)
public class AreaController {

    @Autowired
    private AreaService areaService;

    @PostMapping("")
    @ApiOperation(value = "获取所有的区域列表")
    public BaseResponse<List<AreaEntity>> all() {
        // 获取所有的区域
        return areaService.findAll();
    }

    /**
     * Runs the same query as the POST route, so a successful response shows the database is
     * reachable; any failure comes from the service call itself.
     */
    @GetMapping("/check_health")
    @ApiOperation(value = "获取所有的区域列表-测试数据库连接")
    public BaseResponse<List<AreaEntity>> checkHealth() {
        // 获取所有的区域
        return areaService.findAll();
    }

}
