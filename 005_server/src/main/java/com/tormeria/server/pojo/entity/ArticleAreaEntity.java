package com.tormeria.server.pojo.entity;

import lombok.Data;

/**
 * 地区表(MsArticleArea)实体类: level 1 医院, 2 楼栋, 3 楼层, 4 房间
 */
@Data
public class ArticleAreaEntity {

    private Long id;

    private Integer areaId;

    private String areaName;

    private Integer level;

    /**
     * parentId is a Long here but an Integer in AreaAddVo.
     */
    private Long parentId;
}
