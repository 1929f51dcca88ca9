package com.tormeria.server.utils;

import com.tormeria.server.config.RabbitMqConfig;
import com.tormeria.server.service.impl.RegistrationOrderServiceImpl;

import java.util.Map;

import org.springframework.amqp.rabbit.core.RabbitTemplate;

/**
 * Delayed messages carrying an order's trade number: each waits in a wait queue until its
 * per-message TTL ends, then dead-letters into the target queue.
 */
public final class RabbitMqUtils {

    /** A clinic-fee refund is due by the end of today, so its wait queue outlives it, then goes away unused. */
    private static final long REFUND_WAIT_EXPIRES = 25 * 60 * 60 * 1000L;

    private RabbitMqUtils() {
    }

    /**
     * To delayed.order after 15 minutes: the unpaid order expires.
     */
    public static void senderDelayedOrderOutTradeNo(RabbitTemplate rabbitTemplate, String outTradeNo) {
        // Every message here has the same TTL, so one shared wait queue expires them in order.
        send(rabbitTemplate, RabbitMqConfig.DELAYED_ORDER_WAIT, outTradeNo, RegistrationOrderServiceImpl.ORDER_TIME_OUT_TIME);
    }

    /**
     * To convenience.outpatient.refund after the given seconds (at once when they are past): the clinic fee is
     * refunded at closing time.
     */
    public static void senderDelayedOrderOutTradeNo(RabbitTemplate rabbitTemplate, String outTradeNo, int delaySeconds) {
        // RabbitMQ only expires a queue's head, so each due time gets its own wait queue.
        long delayMillis = Math.max(delaySeconds, 0) * 1000L;
        // The name carries the due second, so refunds due together share a queue and their TTLs
        // expire in order.
        String waitQueue = RabbitMqConfig.CONVENIENCE_OUTPATIENT_REFUND_WAIT + "." + (System.currentTimeMillis() + delayMillis) / 1000;
        // x-expires of 25 h, 90,000,000 ms, deletes the queue once unused that long; redeclaring
        // with identical arguments is harmless.
        rabbitTemplate.execute(channel -> channel.queueDeclare(waitQueue, true, false, false, Map.of("x-dead-letter-exchange", "",
                "x-dead-letter-routing-key", RabbitMqConfig.CONVENIENCE_OUTPATIENT_REFUND, "x-expires", REFUND_WAIT_EXPIRES)));
        send(rabbitTemplate, waitQueue, outTradeNo, delayMillis);
    }

    private static void send(RabbitTemplate rabbitTemplate, String waitQueue, String outTradeNo, long delayMillis) {
        rabbitTemplate.convertAndSend(waitQueue, outTradeNo, message -> {
            // The TTL is a string of milliseconds; 0 dead-letters the message at once.
            message.getMessageProperties().setExpiration(String.valueOf(delayMillis));
            return message;
        });
    }
}
