/*
 * One page of results: page number and size, total count, and the page's data of any type.
 */
package com.tormeria.framework.common;

import lombok.Data;

/**
 * One page of results.
 */
@Data
public class PageResult<T> {
    private Integer pageNum;
    private Integer pageSize;
    private long total;
    private T pageData;
}
