/*
 * Answers user-center queries by calling other services. A user's bound patients are fetched in
 * two steps, first their ids from the patient-user link and then their records; the relationship
 * dictionary comes from one lookup. Any reply whose code is not SUCCEED becomes a
 * UserCenterException carrying that reply's message.
 */
package com.tormeria.server.service.impl;

import com.tormeria.framework.common.ResultInfo;
import com.tormeria.framework.enums.ReturnCodeEnum;
import com.tormeria.patient.client.PatientInfoClient;
import com.tormeria.patient.client.PatientUserClient;
import com.tormeria.patient.common.dto.PatientInfoDTO;
import com.tormeria.server.exception.UserCenterException;
import com.tormeria.server.service.UserCenterService;
import com.tormeria.server.vo.PatientInfoVo;
import com.tormeria.sysinfo.client.BasicDictClient;
import com.tormeria.sysinfo.common.BasicDictEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 用户中心查询
 */
@Service
public class UserCenterServiceImpl implements UserCenterService {

    @Autowired
    private PatientUserClient patientUserClient;

    @Autowired
    private PatientInfoClient patientInfoClient;

    @Autowired
    private BasicDictClient basicDictClient;

    @Override
    public List<PatientInfoVo> getAllValidByUserIdAndHospitalId(Long userId, Long hospitalId) throws UserCenterException {
        // A null patientId asks for every patient the user has bound.
        ResultInfo<List<Long>> patientIdResult = patientUserClient.findListByUserIdAndPatientId(userId, null);
        if (patientIdResult.getCode() != ReturnCodeEnum.SUCCEED.getValue()) {
            throw new UserCenterException(patientIdResult.getMsg());
        }
        List<Long> patientIdList = patientIdResult.getResult();
        // With no bound patients, an empty mutable list is returned and the second call is
        // skipped.
        if (patientIdList == null || patientIdList.isEmpty()) {
            return new ArrayList<>();
        }
        ResultInfo<List<PatientInfoDTO>> patientInfoResult = patientInfoClient.getPatientInfoList(patientIdList.toArray(new Long[0]));
        if (patientInfoResult.getCode() != ReturnCodeEnum.SUCCEED.getValue()) {
            throw new UserCenterException(patientInfoResult.getMsg());
        }
        return patientInfoResult.getResult().stream().map(patientInfoDTO -> {
            PatientInfoVo patientInfoVo = new PatientInfoVo();
            // copyProperties fills the view object's properties that match the DTO's by name and
            // compatible type; any others stay unset.
            BeanUtils.copyProperties(patientInfoDTO, patientInfoVo);
            return patientInfoVo;
        }).collect(Collectors.toList());
    }

    @Override
    public List<BasicDictEntity> selectAllPatientRelationship(Integer type) throws UserCenterException {
        // type selects which dictionary list to load, and the list is returned unchanged.
        ResultInfo<List<BasicDictEntity>> resultInfo = basicDictClient.getListByTypeCode(type);
        if (resultInfo.getCode() != ReturnCodeEnum.SUCCEED.getValue()) {
            throw new UserCenterException(resultInfo.getMsg());
        }
        return resultInfo.getResult();
    }
}
