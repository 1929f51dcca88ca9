package com.tormeria.common.vo;

import java.util.List;

import lombok.Data;

/**
 * Schedule slots to save for one or more doctors of a department.
 */
@Data
public class AddDoctorScheduListVo {
    /**
     * A list despite the singular name, so one request covers several doctors.
     */
    private List<Long> doctorId;
    private Long deptId;
    private Long hospitalId;
    private List<DoctorScheduleRequestVo> doctorScheduleRequestVoList;
}
