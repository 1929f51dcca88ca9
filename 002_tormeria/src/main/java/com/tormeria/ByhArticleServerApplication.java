/*
 * Boots the Spring application, registering mapper interfaces from the server mapper package and
 * turning on annotation-driven transactions, scheduled tasks and asynchronous methods for the
 * whole context.
 */
package com.tormeria;

import org.mybatis.spring.annotation.MapperScan;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.scheduling.annotation.EnableAsync;
import org.springframework.scheduling.annotation.EnableScheduling;
import org.springframework.transaction.annotation.EnableTransactionManagement;

@MapperScan("com.tormeria.server.mapper")
@SpringBootApplication
@EnableTransactionManagement
@EnableScheduling
@EnableAsync
public class ByhArticleServerApplication {

    /**
     * Command-line arguments go straight to Spring, so they can override configuration properties.
     */
    public static void main(String[] args) {
        SpringApplication.run(ByhArticleServerApplication.class, args);
    }

}
