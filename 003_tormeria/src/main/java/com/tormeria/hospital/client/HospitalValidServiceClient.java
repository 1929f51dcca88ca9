package com.tormeria.hospital.client;

import com.tormeria.framework.common.ResultInfo;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * The hospital service: whether a service of a hospital must be paid online.
 */
@FeignClient(name = "hospital-server", contextId = "hospitalValidServiceClient")
public interface HospitalValidServiceClient {

    /**
     * Raw ResultInfo: the result is untyped, so callers convert it, for example with
     * JsonUtils.getJsonObjectToBean.
     */
    @GetMapping("/api/v1/hospital_valid_service/getservicepaystate")
    ResultInfo getServicePayState(@RequestParam("hospitalId") Long hospitalId, @RequestParam("serviceId") String serviceId);
}
