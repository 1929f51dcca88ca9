/*
 * Carries one region an article belongs to: id, name and level.
 */
package com.tormeria.common.vo;

import lombok.Data;

/**
 * 文章所属地区
 */
@Data
public class AreaVo {

    private Long areaId;

    private String areaName;

    private Integer areaLevel;
}
