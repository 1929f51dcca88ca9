/*
 * Declares one Feign call to patient-server that lists the patient ids bound to a user.
 */
package com.tormeria.patient.client;

import com.tormeria.framework.common.ResultInfo;

import java.util.List;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * The patient service: which patients a user has bound.
 */
@FeignClient(name = "patient-server", contextId = "patientUserClient")
public interface PatientUserClient {

    /**
     * patientId is optional; UserCenterServiceImpl passes null to get the id of every patient the
     * user has bound.
     */
    @GetMapping("/api/v1/patient_user/findlistbyuseridandpatientid")
    ResultInfo<List<Long>> findListByUserIdAndPatientId(@RequestParam("userId") Long userId, @RequestParam(value = "patientId", required = false) Long patientId);
}
