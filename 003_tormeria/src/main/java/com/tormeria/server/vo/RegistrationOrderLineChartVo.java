package com.tormeria.server.vo;

import lombok.Data;

/**
 * Orders created on one day.
 */
@Data
public class RegistrationOrderLineChartVo {
    /**
     * The day as text; number counts the orders created on it.
     */
    private String date;
    private Integer number;
}
