package com.tormeria.framework.model;

import lombok.Data;

import java.util.Date;

/**
 * Fields every table row carries.
 */
@Data
public class BaseEntity {

    /**
     * Every field is a wrapper type, so each stays null until set.
     */
    protected Long id;
    protected Integer status;
    protected Date createTime;
    protected Date updateTime;
}
