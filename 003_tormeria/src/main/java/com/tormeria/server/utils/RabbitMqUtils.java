package com.tormeria.server.utils;

import com.tormeria.server.config.RabbitMqConfig;
import com.tormeria.server.service.impl.RegistrationOrderServiceImpl;

import org.springframework.amqp.rabbit.core.RabbitTemplate;

/**
 * Delayed messages carrying an order's trade number: each waits in a wait queue until its
 * per-message TTL ends, then dead-letters into the target queue.
 */
public final class RabbitMqUtils {

    private RabbitMqUtils() {
    }

    /**
     * To delayed.order after 15 minutes: the unpaid order expires.
     */
    public static void senderDelayedOrderOutTradeNo(RabbitTemplate rabbitTemplate, String outTradeNo) {
        send(rabbitTemplate, RabbitMqConfig.DELAYED_ORDER_WAIT, outTradeNo, RegistrationOrderServiceImpl.ORDER_TIME_OUT_TIME);
    }

    /**
     * To convenience.outpatient.refund after the given seconds (at once when they are past): the clinic fee is
     * refunded at closing time.
     */
    public static void senderDelayedOrderOutTradeNo(RabbitTemplate rabbitTemplate, String outTradeNo, int delaySeconds) {
        send(rabbitTemplate, RabbitMqConfig.CONVENIENCE_OUTPATIENT_REFUND_WAIT, outTradeNo, Math.max(delaySeconds, 0) * 1000L);
    }

    private static void send(RabbitTemplate rabbitTemplate, String waitQueue, String outTradeNo, long delayMillis) {
        rabbitTemplate.convertAndSend(waitQueue, (Object) outTradeNo, message -> {
            message.getMessageProperties().setExpiration(String.valueOf(delayMillis));
            return message;
        });
    }
}
