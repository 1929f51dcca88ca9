/*
 * Holds a label's name, empty by default; the constructor sets the inherited status to 1.
 */
package com.tormeria.server.pojo.entity;

import com.tormeria.framework.model.BaseEntity;
import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = false)
public class LabelEntity extends BaseEntity {

    /**
     * 标签名称
     */
    private String labelName = "";

    public LabelEntity() {
        status = 1;
    }

}
