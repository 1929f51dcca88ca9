/*
 * content holds one page of items and total an int count.
 */
package com.tormeria.framework.page;

import java.util.List;

import lombok.Data;

@Data
public class PageResult<T> {

    private List<T> content;

    private int total;
}
