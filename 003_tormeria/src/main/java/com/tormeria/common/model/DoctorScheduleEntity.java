/*
 * Row bean of one weekly schedule slot, with Lombok accessors, equals and toString. NOT_DELETED
 * gives the status code 1 a name.
 */
package com.tormeria.common.model;

import java.util.Date;

import lombok.Data;

/**
 * A weekly schedule slot of a doctor (table doctor_schedule).
 */
@Data
public class DoctorScheduleEntity {
    public static final Integer NOT_DELETED = 1;

    private Long id;
    private Long hospitalId;
    private Long deptId;
    private Long doctorId;
    private Integer week;
    private Integer type;
    private Integer num;
    private Long costId;
    private Integer status;
    private Date createTime;
    private Date updateTime;
}
