/*
 * Feign client of the doctor service that fetches doctors' accounts in one batch. The ids go in
 * the body, and each reply entry carries an id, a uuid and a mobile number.
 */
package com.tormeria.doctor.client;

import com.tormeria.doctor.common.DoctorRegisterInfoEntity;
import com.tormeria.framework.common.ResultInfo;

import java.util.List;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;

/**
 * The doctor service: doctors' accounts.
 */
@FeignClient(name = "doctor-server", contextId = "doctorRegisterInfoClient")
public interface DoctorRegisterInfoClient {

    @PostMapping("/api/v1/doctor_register_info/getregisterlistbyids")
    ResultInfo<List<DoctorRegisterInfoEntity>> getRegisterListByIds(@RequestBody List<Long> doctorIds);
}
