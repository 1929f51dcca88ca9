/*
 * Type codes of a RabbitInfo message: 1 for a payment result, 2 for a refund result.
 */
package com.tormeria.common.model;

/**
 * Types of RabbitInfo.
 */
public class RabbitMqConstants {
    public static final Integer PAY = 1;
    public static final Integer REFUND = 2;
}
