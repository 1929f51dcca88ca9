package com.tormeria.server.pojo.entity;

import lombok.Data;

/**
 * Table no_limit_to_bind_card: phones exempt from the bind limit.
 */
@Data
public class NoLimitToBindCardEntity {

    private Long id;

    /**
     * Each row exempts one phone, and the register request's phone is checked against it.
     */
    private String phone;
}
