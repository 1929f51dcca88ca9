/*
 * Carries only the id of the article whose reading count is raised.
 */
package com.tormeria.common.vo;

import lombok.Data;

/**
 * 文章阅读量统计
 */
@Data
public class StatisReadingVO {

    private String id;
}
