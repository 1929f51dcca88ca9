package com.tormeria.server.utils;

import org.springframework.amqp.rabbit.core.RabbitTemplate;

/**
 * Delayed messages carrying an order's trade number.
 */
public final class RabbitMqUtils {

    private RabbitMqUtils() {
    }

    /**
     * To delayed.order after 15 minutes: the unpaid order expires.
     */
    public static void senderDelayedOrderOutTradeNo(RabbitTemplate rabbitTemplate, String outTradeNo) {
        // TODO issue 5: delay through a wait queue
    }

    /**
     * To convenience.outpatient.refund after the given seconds: the clinic fee is refunded at closing time.
     */
    public static void senderDelayedOrderOutTradeNo(RabbitTemplate rabbitTemplate, String outTradeNo, int delaySeconds) {
        // TODO issue 5: delay through a wait queue
    }
}
