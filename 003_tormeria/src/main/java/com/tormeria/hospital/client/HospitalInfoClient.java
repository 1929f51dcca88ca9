/*
 * Declares Feign calls to hospital-server for hospital records, each reply wrapped in ResultInfo.
 * One call fetches a single hospital by id, sent as a GET query parameter.
 */
package com.tormeria.hospital.client;

import com.tormeria.framework.common.ResultInfo;
import com.tormeria.hospital.common.model.HospitalInfoEntity;

import java.util.List;
import java.util.Map;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * The hospital service: hospitals.
 */
@FeignClient(name = "hospital-server", contextId = "hospitalInfoClient")
public interface HospitalInfoClient {

    @GetMapping("/api/v1/hospital_info/gethospitalinfo")
    ResultInfo<HospitalInfoEntity> getHospitalInfo(@RequestParam("id") Long id);

    /**
     * The ids travel as a JSON body, so a long list does not lengthen the URL; the reply maps each
     * hospital id to its record.
     */
    @PostMapping("/api/v1/hospital_info/gethospitalinfomap")
    ResultInfo<Map<Long, HospitalInfoEntity>> getHospitalInfoMap(@RequestBody List<Long> ids);
}
