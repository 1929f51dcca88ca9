/*
 * Declares Feign calls to patient-server that store a patient's order records, one at a time or as
 * a list. Each is posted as a JSON body, and the replies are untyped ResultInfo.
 */
package com.tormeria.patient.client;

import com.tormeria.framework.common.ResultInfo;
import com.tormeria.patient.common.model.PatientOrderEntity;

import java.util.List;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;

/**
 * The patient service: a patient's order records.
 */
@FeignClient(name = "patient-server", contextId = "patientOrderClient")
public interface PatientOrderClient {

    @PostMapping("/api/v1/patient_order/save")
    ResultInfo save(@RequestBody PatientOrderEntity patientOrderEntity);

    @PostMapping("/api/v1/patient_order/batchsave")
    ResultInfo batchSave(@RequestBody List<PatientOrderEntity> patientOrderEntityList);
}
