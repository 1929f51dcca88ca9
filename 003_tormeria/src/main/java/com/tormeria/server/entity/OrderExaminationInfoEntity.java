/*
 * Links an examination order to one examination item and keeps the item's name, price and types on
 * the row, along with status and timestamps.
 */
package com.tormeria.server.entity;

import java.math.BigDecimal;
import java.util.Date;

import lombok.Data;

/**
 * An examination item of a convenience-clinic order (table order_examination_info).
 */
@Data
public class OrderExaminationInfoEntity {
    private Long id;
    private Long examinationOrderId;
    private Long examinationInfoId;
    private String name;
    private BigDecimal price;
    private Integer types;
    private Integer status;
    private Date createTime;
    private Date updateTime;
}
