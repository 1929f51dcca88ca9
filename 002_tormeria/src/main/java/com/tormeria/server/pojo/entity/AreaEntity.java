package com.tormeria.server.pojo.entity;

import com.tormeria.framework.model.BaseEntity;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 区域，id 为六位区域编码
 */
@Data
@EqualsAndHashCode(callSuper = false)
public class AreaEntity extends BaseEntity {

    /**
     * 区域名称
     */
    private String areaName;

    /**
     * 上级区域id
     */
    private Long parentId;

    /**
     * 区域等级（1：省，2：市，3：区）
     */
    private Integer level;
}
