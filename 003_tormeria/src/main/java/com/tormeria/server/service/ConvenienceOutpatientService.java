package com.tormeria.server.service;

import com.tormeria.server.entity.ConvenienceOutpatientServiceEntity;
import com.tormeria.server.exception.ConvenienceOutpatientException;

import java.util.List;

/**
 * Per-hospital convenience clinic schedule, one entry per weekday looked up by week and hospital
 * id.
 */
public interface ConvenienceOutpatientService {

    /**
     * 添加便民门诊排班
     * @param convenienceOutpatientScheduleList 便民门诊排班列表
     */
    void addConvenienceOutpatientSchedule(List<ConvenienceOutpatientServiceEntity> convenienceOutpatientScheduleList);

    /**
     * 修改前查看便民门诊是否有人预约
     * @param hospitalId 医院id
     * @throws ConvenienceOutpatientException
     */
    void checkConvenienceOutpatientSchedule(Long hospitalId) throws ConvenienceOutpatientException;

    /**
     * 根据医院id查询便民门诊排班表
     * @param hospitalId 医院id
     * @return
     */
    List<ConvenienceOutpatientServiceEntity> selectConvenienceOutpatientScheduleByHospitalId(Long hospitalId);

    /**
     * 根据星期几和医院id查询医院便民门诊排班信息
     * @param week 星期几
     * @param hospitalId 医院id
     * @return
     */
    ConvenienceOutpatientServiceEntity selectConvenienceOutpatientScheduleByWeekAndHospitalId(Integer week, Long hospitalId);
}
