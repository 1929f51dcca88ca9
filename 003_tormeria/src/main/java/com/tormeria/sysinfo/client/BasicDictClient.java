/*
 * Declares an OpenFeign client; Spring builds its proxy, which sends HTTP requests to the service
 * registered as sysinfo-server.
 */
package com.tormeria.sysinfo.client;

import com.tormeria.framework.common.ResultInfo;
import com.tormeria.sysinfo.common.BasicDictEntity;

import java.util.List;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * The dictionary service.
 */
@FeignClient(name = "sysinfo-server")
public interface BasicDictClient {

    /**
     * Issues a GET with typeCode as query parameter.
     */
    @GetMapping("/api/v1/basic_dict/getlistbytypecode")
    ResultInfo<List<BasicDictEntity>> getListByTypeCode(@RequestParam("typeCode") Integer typeCode);
}
