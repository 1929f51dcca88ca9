package com.tormeria.common.vo;

import lombok.Data;

/**
 * One weekly slot: weekday (1-7), half-day (1 AM, 2 PM), number of places and fee item.
 */
@Data
public class DoctorScheduleRequestVo {
    private Integer week;
    /**
     * Values other than 1 and 2 are not checked here.
     */
    private Integer type;
    private Integer num;
    private Long costId;
}
