/*
 * Lombok @Data bean pairing commenDeptId with an Integer order count.
 */
package com.tormeria.server.dto;

import lombok.Data;

@Data
public class CountOrderDto {
	private Long commenDeptId;
	private Integer countOrder;
}
