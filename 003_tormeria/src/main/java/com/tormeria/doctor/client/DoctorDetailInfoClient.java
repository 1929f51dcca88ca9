/*
 * Feign client of the doctor service for doctor details. Its contextId lets it share the
 * doctor-server name with the other doctor clients. It offers lookup by one id, a batch by ids, a
 * filter by hospital and department, and a list by hospital.
 */
package com.tormeria.doctor.client;

import com.tormeria.doctor.common.DoctorDetailInfoEntity;
import com.tormeria.framework.common.ResultInfo;

import java.util.List;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * The doctor service: doctor details.
 */
@FeignClient(name = "doctor-server", contextId = "doctorDetailInfoClient")
public interface DoctorDetailInfoClient {

    /**
     * Declared with a raw ResultInfo, so its result has no declared type and the caller has to
     * convert it.
     */
    @GetMapping("/api/v1/doctor_detail_info/getdoctordetailinfo")
    ResultInfo getDoctorDetailInfo(@RequestParam("doctorId") Long doctorId);

    /**
     * Sends the ids as a JSON array in the request body.
     */
    @PostMapping("/api/v1/doctor_detail_info/getlistbyids")
    ResultInfo<List<DoctorDetailInfoEntity>> getListByIds(@RequestBody List<Long> doctorIds);

    @GetMapping("/api/v1/doctor_detail_info/selectdoctorbyhosanddept")
    ResultInfo<List<DoctorDetailInfoEntity>> selectDoctorByHosAndDept(@RequestParam("hospitalId") Long hospitalId, @RequestParam("deptId") Long deptId);

    /**
     * Takes the hospital id as a String, unlike the Long ids of the other calls.
     */
    @GetMapping("/api/v1/doctor_detail_info/selectbyhospitalid")
    ResultInfo selectByHospitalId(@RequestParam("hospitalId") String hospitalId);
}
