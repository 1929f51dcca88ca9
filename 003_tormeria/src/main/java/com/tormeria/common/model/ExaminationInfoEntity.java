/*
 * Row bean of an examination item: name, BigDecimal price kept exact for money, a types code and a
 * status.
 */
package com.tormeria.common.model;

import java.math.BigDecimal;
import java.util.Date;

import lombok.Data;

/**
 * An examination item (table examination_info).
 */
@Data
public class ExaminationInfoEntity {
    private Long id;
    private String name;
    private BigDecimal price;
    private Integer types;
    private Integer status;
    private Date createTime;
    private Date updateTime;
}
