package com.tormeria.server.config;

import org.springframework.amqp.core.Queue;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

/**
 * The queues the listeners consume.
 */
@Configuration
public class RabbitMqConfig {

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
        return new Queue("delayed.order");
    }

    @Bean
    public Queue convenienceOutpatientRefund() {
        return new Queue("convenience.outpatient.refund");
    }
}
