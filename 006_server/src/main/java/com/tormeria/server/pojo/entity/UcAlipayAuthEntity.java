package com.tormeria.server.pojo.entity;

import lombok.Data;

/**
 * Row type of AlipayAuthMapper, whose queries no job calls.
 */
@Data
public class UcAlipayAuthEntity {
}
