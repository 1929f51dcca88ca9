package com.tormeria.server.vo;

import lombok.Data;

/**
 * Visits of one doctor.
 */
@Data
public class DoctorVisitingVo {
    private Long doctorId;
    private String doctorName;
    /**
     * Boxed, unlike the int counts of other views, so it can be null.
     */
    private Integer visitingNumber;
}
