/*
 * Declares Feign calls to patient-server that fetch patient records: by patient id, by user and
 * hospital (the default patient or the most recently bound one), by a list of ids, or by a search
 * on name or phone number. Each reply arrives wrapped in ResultInfo.
 */
package com.tormeria.patient.client;

import com.tormeria.framework.common.ResultInfo;
import com.tormeria.patient.common.dto.PatientInfoDTO;

import java.util.List;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * The patient service: patients.
 */
@FeignClient(name = "patient-server", contextId = "patientInfoClient")
public interface PatientInfoClient {

    @GetMapping("/api/v1/patient_info/getpatientinfobyid")
    ResultInfo<PatientInfoDTO> getPatientInfoById(@RequestParam("id") Long id);

    @GetMapping("/api/v1/patient_info/getdefaultpatientinfobyuseridandhospitalid")
    ResultInfo<PatientInfoDTO> getDefaultPatientInfoByUserIdAndHospitalId(@RequestParam("userId") Long userId, @RequestParam("hospitalId") Long hospitalId);

    @GetMapping("/api/v1/patient_info/getlastbindpatientinfobyuseridandhospitalid")
    ResultInfo<PatientInfoDTO> getLastBindPatientInfoByUserIdAndHospitalId(@RequestParam("userId") Long userId, @RequestParam("hospitalId") Long hospitalId);

    /**
     * The Long array goes out as query parameters named ids, so a very long list makes a long URL.
     */
    @GetMapping("/api/v1/patient_info/getpatientinfolist")
    ResultInfo<List<PatientInfoDTO>> getPatientInfoList(@RequestParam("ids") Long[] ids);

    /**
     * The ResultInfo here is raw, so a caller must cast whatever result it holds.
     */
    @GetMapping("/api/v1/patient_info/getpatientinfobynameorphonenum")
    ResultInfo getPatientInfoByNameOrPhoneNum(@RequestParam("nameOrPhoneNum") String nameOrPhoneNum);
}
