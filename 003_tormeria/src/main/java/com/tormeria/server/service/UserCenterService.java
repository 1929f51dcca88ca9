package com.tormeria.server.service;

import com.tormeria.server.exception.UserCenterException;
import com.tormeria.server.vo.PatientInfoVo;
import com.tormeria.sysinfo.common.BasicDictEntity;

import java.util.List;

/**
 * Patient and relationship lookups; failures are reported as UserCenterException rather than as
 * empty results.
 */
public interface UserCenterService {


    /**
     * 根据userId获取就诊人信息的列表
     * @param userId 用户id
     * @param hospitalId 医院id
     * @return
     */
     List<PatientInfoVo> getAllValidByUserIdAndHospitalId(Long userId, Long hospitalId) throws UserCenterException;

    /**
     * 根据type获取所有与就诊人关系列表
     * @param type 与就诊人关系对应的数值
     * @return
     */
     List<BasicDictEntity> selectAllPatientRelationship(Integer type) throws UserCenterException;

}
