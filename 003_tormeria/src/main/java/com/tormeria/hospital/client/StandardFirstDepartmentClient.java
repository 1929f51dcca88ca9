/*
 * Declares one Feign call to hospital-server that lists the first-level departments of a single
 * hospital, passing hospitalId as a query parameter and receiving the list inside ResultInfo.
 */
package com.tormeria.hospital.client;

import com.tormeria.framework.common.ResultInfo;
import com.tormeria.hospital.common.model.StandardFirstDepartmentEntity;

import java.util.List;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * The hospital service: first-level departments.
 */
@FeignClient(name = "hospital-server", contextId = "standardFirstDepartmentClient")
public interface StandardFirstDepartmentClient {

    @GetMapping("/api/v1/standard_first_department/gethospitalfirstdepartmentlist")
    ResultInfo<List<StandardFirstDepartmentEntity>> getHospitalFirstDepartmentList(@RequestParam("hospitalId") Long hospitalId);
}
