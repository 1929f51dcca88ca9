/*
 * Holds one weekday row of a hospital's convenience-clinic schedule: price, opening and closing
 * times as strings, and status. ConvenienceOutpatientServiceImpl replaces all of a hospital's rows
 * at once.
 */
package com.tormeria.server.entity;

import java.math.BigDecimal;
import java.util.Date;

import lombok.Data;

/**
 * One weekday of a hospital's convenience clinic (table convenience_outpatient_service).
 */
@Data
public class ConvenienceOutpatientServiceEntity {
    private Long id;
    private Long hospitalId;
    private Integer week;
    private BigDecimal price;
    private String startTime;
    private String endTime;
    private Integer status;
    private Date createTime;
    private Date updateTime;
}
