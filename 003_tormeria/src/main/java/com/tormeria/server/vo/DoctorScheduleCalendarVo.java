package com.tormeria.server.vo;

import java.math.BigDecimal;

import lombok.Data;

/**
 * Free places of a doctor on one day.
 */
@Data
public class DoctorScheduleCalendarVo {
    private String registrationDate;
    private Integer week;
    /**
     * Free places: valid orders are already taken off the scheduled ones.
     */
    private Integer amNum;
    private Integer pmNum;
    private BigDecimal amAmount;
    private BigDecimal pmAmount;
}
