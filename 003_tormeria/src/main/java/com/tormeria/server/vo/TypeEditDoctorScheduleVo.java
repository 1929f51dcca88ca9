package com.tormeria.server.vo;

import lombok.Data;

/**
 * One half-day of a weekday in the schedule editor.
 */
@Data
public class TypeEditDoctorScheduleVo {
    /**
     * type 1 is the morning and 2 the afternoon, as in saved slots.
     */
    private Integer type;
    private EditDoctorScheduleVo editDoctorScheduleVo;
}
