/*
 * Bundles department, doctor name, profession, half-day type, registration flag and week-type
 * filters as plain properties.
 */
package com.tormeria.server.vo;

import lombok.Data;

/**
 * Filters of the schedule lists.
 */
@Data
public class SearchScheduleVo {
    private Long deptId;
    private String doctorName;
    private String professionCode;
    private Integer type;
    private Integer isReg;
    private String weekType;
}
