/*
 * Registers queues as Spring beans so they are declared on the broker at startup, together with
 * one message converter. Messages that expire in delayed.order.wait are dead-lettered through the
 * default exchange into delayed.order. Other classes use the name constants to address these
 * queues by name.
 */
package com.tormeria.server.config;

import java.util.Arrays;

import org.springframework.amqp.core.Queue;
import org.springframework.amqp.core.QueueBuilder;
import org.springframework.amqp.support.converter.MessageConverter;
import org.springframework.amqp.support.converter.SimpleMessageConverter;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

/**
 * The queues the listeners consume, the wait queue that delays messages into delayed.order (RabbitMqUtils declares
 * the clinic-fee refunds' own), and the converter that reads the pay service's serialized RabbitInfo.
 */
@Configuration
public class RabbitMqConfig {

    public static final String DELAYED_ORDER = "delayed.order";
    public static final String DELAYED_ORDER_WAIT = "delayed.order.wait";
    public static final String CONVENIENCE_OUTPATIENT_REFUND = "convenience.outpatient.refund";
    public static final String CONVENIENCE_OUTPATIENT_REFUND_WAIT = "convenience.outpatient.refund.wait";

    @Bean
    public Queue paymentMq100() {
        return new Queue("paymentMq100");
    }

    @Bean
    public Queue paymentMqConvenienceOutpatient() {
        return new Queue("paymentMqConvenienceOutpatient");
    }

    @Bean
    public Queue delayedOrder() {
        return new Queue(DELAYED_ORDER);
    }

    @Bean
    public Queue convenienceOutpatientRefund() {
        return new Queue(CONVENIENCE_OUTPATIENT_REFUND);
    }

    @Bean
    public Queue delayedOrderWait() {
        // The empty dead-letter exchange is the default exchange, which routes by queue name, so
        // an expired message goes straight to delayed.order. The delay comes from the per-message
        // expiration that RabbitMqUtils sets, not from the queue.
        return QueueBuilder.durable(DELAYED_ORDER_WAIT).deadLetterExchange("").deadLetterRoutingKey(DELAYED_ORDER).build();
    }

    @Bean
    public MessageConverter messageConverter() {
        SimpleMessageConverter converter = new SimpleMessageConverter();
        // Java deserialization of message bodies is limited to classes matching these patterns,
        // and a serialized object of any other class is rejected.
        converter.setAllowedListPatterns(Arrays.asList("com.tormeria.common.model.*", "java.util.*", "java.lang.*"));
        return converter;
    }
}
