package com.tormeria.framework.common;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Reply of every endpoint and of the services called through Feign.
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class ResultInfo<T> {
    /**
     * Primitive int, so a no-arg instance reads code 0 until it is set.
     */
    private int code;
    private String msg;
    private T result;
}
