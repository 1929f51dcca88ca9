/*
 * Declares one Feign call to hospital-server that fetches a hospital fee item by id, sent as the
 * query parameter id, with the reply wrapped in ResultInfo.
 */
package com.tormeria.hospital.client;

import com.tormeria.framework.common.ResultInfo;
import com.tormeria.hospital.common.model.HospitalServiceInfoEntity;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * The hospital service: fee items.
 */
@FeignClient(name = "hospital-server", contextId = "hospitalServiceInfoClient")
public interface HospitalServiceInfoClient {

    @GetMapping("/api/v1/hospital_service_info/gethospitalserviceinfo")
    ResultInfo<HospitalServiceInfoEntity> getHospitalServiceInfo(@RequestParam("id") Long id);
}
