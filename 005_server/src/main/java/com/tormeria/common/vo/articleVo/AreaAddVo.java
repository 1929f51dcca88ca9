package com.tormeria.common.vo.articleVo;

import javax.validation.constraints.NotNull;

import lombok.Data;

/**
 * 区域添加: the child is saved under the parent found by parentId and parentLevel
 */
@Data
public class AreaAddVo {

    @NotNull
    private Integer parentId;

    @NotNull
    private Integer parentLevel;

    private String parentName;

    /**
     * Only the parent id and level and the child level are required; the child's id and name may
     * be null.
     */
    private Integer childId;

    private String childName;

    @NotNull
    private Integer childLevel;
}
