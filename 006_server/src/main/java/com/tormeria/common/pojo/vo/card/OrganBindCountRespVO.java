/*
 * One organ code with its bind count as a Long.
 */
package com.tormeria.common.pojo.vo.card;

import lombok.Data;

@Data
public class OrganBindCountRespVO {

    private String organCode;

    private Long bindCount;
}
