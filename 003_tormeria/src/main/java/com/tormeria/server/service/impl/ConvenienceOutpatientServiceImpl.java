/*
 * Maintains a hospital's weekly convenience-clinic schedule. Saving replaces the whole schedule in
 * one transaction. The check refuses a change when any booked order of the hospital is dated today
 * or later. Saving does not run the check itself, so a caller that needs it must call it first.
 * Lookups read either the full schedule or the row for one weekday.
 */
package com.tormeria.server.service.impl;

import com.tormeria.common.enums.ExaminationOrderStateEnum;
import com.tormeria.common.model.ExaminationOrderEntity;
import com.tormeria.server.dao.ConvenienceOutpatientServiceMapper;
import com.tormeria.server.dao.ExaminationOrderMapper;
import com.tormeria.server.entity.ConvenienceOutpatientServiceEntity;
import com.tormeria.server.exception.ConvenienceOutpatientException;
import com.tormeria.server.service.ConvenienceOutpatientService;

import java.time.LocalDate;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 便民门诊排班
 */
@Service
public class ConvenienceOutpatientServiceImpl implements ConvenienceOutpatientService {

    /**
     * 预约中的便民门诊订单状态
     */
    public static final String BOOKED_STATES = ExaminationOrderStateEnum.STATE_WAIT_PAY.getValue() + ","
            + ExaminationOrderStateEnum.STATE_ALREADY_PAY.getValue() + ","
            + ExaminationOrderStateEnum.STATE_WAIT_REVIEW.getValue() + ","
            + ExaminationOrderStateEnum.STATE_AGREE_REVIEW.getValue();

    @Autowired
    private ConvenienceOutpatientServiceMapper convenienceOutpatientServiceMapper;

    @Autowired
    private ExaminationOrderMapper examinationOrderMapper;

    @Override
    @Transactional(rollbackFor = Exception.class)
    public void addConvenienceOutpatientSchedule(List<ConvenienceOutpatientServiceEntity> convenienceOutpatientScheduleList) {
        // An empty list carries no hospital id to delete by, so the call returns and the existing
        // schedule stays as it was.
        if (convenienceOutpatientScheduleList.isEmpty()) {
            return;
        }
        // The hospital id comes from the first row only, so rows of another hospital in the same
        // list would be inserted without their old rows being removed. Delete and insert share one
        // transaction, so a failing insert rolls the delete back.
        convenienceOutpatientServiceMapper.deleteByHospitalId(convenienceOutpatientScheduleList.get(0).getHospitalId());
        convenienceOutpatientServiceMapper.batchInsert(convenienceOutpatientScheduleList);
    }

    @Override
    public void checkConvenienceOutpatientSchedule(Long hospitalId) throws ConvenienceOutpatientException {
        // LocalDate.toString gives zero-padded yyyy-MM-dd text; the string comparison below orders
        // dates correctly only when examination dates use the same form.
        String today = String.valueOf(LocalDate.now());
        List<ExaminationOrderEntity> examinationOrderEntityList = examinationOrderMapper.selectExaminationOrderByUserIdAndPatientIdAndHospitalIdAndStates(null, null, hospitalId, BOOKED_STATES);
        // Past orders do not block: an order dated yesterday compares below today, while one dated
        // today compares equal and blocks.
        if (examinationOrderEntityList.stream().anyMatch(order -> order.getExaminationDate().compareTo(today) >= 0)) {
            throw new ConvenienceOutpatientException("便民门诊已有人预约，暂不能修改");
        }
    }

    @Override
    public List<ConvenienceOutpatientServiceEntity> selectConvenienceOutpatientScheduleByHospitalId(Long hospitalId) {
        return convenienceOutpatientServiceMapper.selectConvenienceOutpatientScheduleByHospitalId(hospitalId);
    }

    @Override
    public ConvenienceOutpatientServiceEntity selectConvenienceOutpatientScheduleByWeekAndHospitalId(Integer week, Long hospitalId) {
        return convenienceOutpatientServiceMapper.selectConvenienceOutpatientServiceByWeekAndHospitalId(week, hospitalId);
    }
}
