package com.tormeria.common.vo;

import lombok.Data;

/**
 * A slot that already exists for a doctor.
 */
@Data
public class DoctorScheduleCheckVo {
    private Long doctorId;
    private String doctorName;
    /**
     * Together with doctorId, week and type name the slot that already exists.
     */
    private Integer week;
    private Integer type;
}
