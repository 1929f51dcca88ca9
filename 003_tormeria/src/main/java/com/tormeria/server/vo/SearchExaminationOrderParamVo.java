package com.tormeria.server.vo;

import lombok.Data;

/**
 * Filters of the convenience-clinic order list.
 */
@Data
public class SearchExaminationOrderParamVo {
    private Long hospitalId;
    private Integer types;
    /**
     * Text, not a number like types; the list call passes values such as 120.
     */
    private String states;
}
