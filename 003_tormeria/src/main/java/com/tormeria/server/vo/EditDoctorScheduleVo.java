package com.tormeria.server.vo;

import java.math.BigDecimal;

import lombok.Data;

/**
 * Places and fee of one half-day slot.
 */
@Data
public class EditDoctorScheduleVo {
    private Integer num;
    /**
     * costName and amount are those of the cost named by costId.
     */
    private Long costId;
    private String costName;
    private BigDecimal amount;
}
