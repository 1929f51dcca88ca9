package com.tormeria.server.vo;

import lombok.Data;

/**
 * Filters of the examination item list.
 */
@Data
public class SearchExaminationInfoParam {
    /**
     * Matched as part of the name: 常规 finds both 血常规 and 尿常规.
     */
    private String name;
    private Integer types;
}
