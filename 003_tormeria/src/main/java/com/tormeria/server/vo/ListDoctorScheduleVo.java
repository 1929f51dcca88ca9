package com.tormeria.server.vo;

import lombok.Data;

/**
 * A scheduled doctor in the admin list.
 */
@Data
public class ListDoctorScheduleVo {
    private Long doctorId;
    private String doctorName;
    private Long deptId;
    private String deptment;
    private String serviceName;
    /**
     * Half-days joined with a trailing slash, such as 周一上午/周一下午/.
     */
    private String schedule;
    private String updateTime;
}
