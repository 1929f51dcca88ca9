package com.tormeria.server.vo;

import java.util.List;

import lombok.Data;

/**
 * One weekday in the schedule editor.
 */
@Data
public class WeekEditDoctorScheduleVo {
    /**
     * Monday is 1, the numbering of DayOfWeek.getValue().
     */
    private int week;
    private List<TypeEditDoctorScheduleVo> typeEditDoctorScheduleVos;
}
