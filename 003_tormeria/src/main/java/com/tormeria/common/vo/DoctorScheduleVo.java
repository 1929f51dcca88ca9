/*
 * A doctor's morning and afternoon places on one day; dates travel as strings, while createTime is
 * a Date.
 */
package com.tormeria.common.vo;

import java.util.Date;

import lombok.Data;

/**
 * A doctor's places on one day.
 */
@Data
public class DoctorScheduleVo {
    private Long id;
    private Long doctorId;
    private Integer week;
    private String registrationDate;
    private Integer amNum;
    private Integer pmNum;
    private Integer scheduleTimeType;
    private Integer serviceCode;
    private String scheduleDate;
    private Date createTime;
}
