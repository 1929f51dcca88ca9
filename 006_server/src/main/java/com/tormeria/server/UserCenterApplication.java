/*
 * Starts the user-center Spring Boot service: it registers with Eureka discovery, turns on Spring
 * caching, builds Feign clients from the listed packages, scans MyBatis mappers under the
 * repository package, and publishes one shared RestTemplate bean.
 */
package com.tormeria.server;

import org.mybatis.spring.annotation.MapperScan;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.cache.annotation.EnableCaching;
import org.springframework.cloud.client.discovery.EnableDiscoveryClient;
import org.springframework.cloud.netflix.eureka.EnableEurekaClient;
import org.springframework.cloud.openfeign.EnableFeignClients;
import org.springframework.context.annotation.Bean;
import org.springframework.web.client.RestTemplate;

/**
 * Feign proxies are generated only for client interfaces inside these base packages, so a new
 * client placed elsewhere will not be injectable.
 */
@SpringBootApplication
@EnableCaching
@EnableFeignClients(basePackages = {
        "com.tormeria.patient",
        "com.tormeria.doctor",
        "com.tormeria.card",
        "com.tormeria.server.service.feign",
        "com.tormeria.client",
        "com.tormeria.push",
        "com.tormeria.server.push",
        "com.tormeria.imforward.client.feignClient"//接收im消息转发服务接口
})
@EnableEurekaClient
@EnableDiscoveryClient
@MapperScan(value = "com.tormeria.server.repository")
public class UserCenterApplication {

    private static final Logger log = LoggerFactory.getLogger(UserCenterApplication.class);

    public static void main( String[] args ) {
        SpringApplication.run(UserCenterApplication.class, args);
    }

    // A singleton RestTemplate with default settings; it carries no load-balancing annotation, so
    // calls through it need concrete URLs.
    @Bean
    public RestTemplate restTemplate() {
        return new RestTemplate();
    }

}
