package com.tormeria.server.vo;

import lombok.Data;

/**
 * Orders of one first-level department.
 */
@Data
public class CountOrderVo {
    /**
     * The department's name; value holds its number of orders.
     */
    private String name;
    private int value;
}
