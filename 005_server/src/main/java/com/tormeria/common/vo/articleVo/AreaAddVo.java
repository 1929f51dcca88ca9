package com.tormeria.common.vo.articleVo;

import lombok.Data;

/**
 * 区域添加: the child is saved under the parent found by parentId and parentLevel
 */
@Data
public class AreaAddVo {

    private Integer parentId;

    private Integer parentLevel;

    private String parentName;

    private Integer childId;

    private String childName;

    private Integer childLevel;
}
