/*
 * Feign client of the doctor service that lists the services one doctor offers at one hospital,
 * both ids sent as query parameters.
 */
package com.tormeria.doctor.client;

import com.tormeria.doctor.common.DoctorServiceVo;
import com.tormeria.framework.common.ResultInfo;

import java.util.List;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * The doctor service: services a doctor offers.
 */
@FeignClient(name = "doctor-server", contextId = "doctorServiceInfoClient")
public interface DoctorServiceInfoClient {

    @GetMapping("/api/v1/doctor_service_info/getdoctorservicelist")
    ResultInfo<List<DoctorServiceVo>> getDoctorServiceList(@RequestParam("hospitalId") Long hospitalId, @RequestParam("doctorId") Long doctorId);
}
