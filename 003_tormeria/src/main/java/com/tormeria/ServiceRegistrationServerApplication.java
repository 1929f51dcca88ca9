/*
 * Boots the Spring application and turns on service discovery registration, Feign HTTP clients,
 * scheduled tasks and RabbitMQ listener handling, so that the REST controllers and their services
 * run together in one context.
 */
package com.tormeria;

import org.springframework.amqp.rabbit.annotation.EnableRabbit;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.cloud.client.discovery.EnableDiscoveryClient;
import org.springframework.cloud.openfeign.EnableFeignClients;
import org.springframework.scheduling.annotation.EnableScheduling;

@EnableDiscoveryClient
@EnableFeignClients
@SpringBootApplication
@EnableScheduling
@EnableRabbit
public class ServiceRegistrationServerApplication {

    public static void main(String[] args) {
        SpringApplication.run(ServiceRegistrationServerApplication.class, args);
    }

}
