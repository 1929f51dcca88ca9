package com.tormeria.server.vo;

import lombok.Data;

/**
 * Places and valid bookings of a doctor on one day.
 */
@Data
public class DoctorScheduleManagerVo {
    private int week;
    private String date;
    /**
     * Both half-days together, so 3 morning and 2 afternoon places give 5.
     */
    private int num;
    private int validRegistration;
}
