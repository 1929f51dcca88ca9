/*
 * Boots the Spring Boot service and registers it with Eureka discovery. It supplies a RestTemplate
 * bean for outgoing HTTP calls and a repository populator that loads WeChat settings from JSON at
 * startup.
 */
package com.tormeria.server;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.boot.web.client.RestTemplateBuilder;
import org.springframework.cloud.client.discovery.EnableDiscoveryClient;
import org.springframework.cloud.netflix.eureka.EnableEurekaClient;
import org.springframework.context.annotation.Bean;
import org.springframework.core.io.ClassPathResource;
import org.springframework.core.io.Resource;
import org.springframework.data.repository.init.Jackson2RepositoryPopulatorFactoryBean;
import org.springframework.web.client.RestTemplate;

/**
 * @Description: 微服务总启动类
 */
@EnableDiscoveryClient
@EnableEurekaClient
@SpringBootApplication
public class ByhAuthServerApplication {

    public static void main(String[] args) {
        SpringApplication.run(ByhAuthServerApplication.class, args);
    }

    @Bean
    public RestTemplate restTemplate(RestTemplateBuilder builder) {
        return new RestTemplate();
    }

    /**
     * The WeChat app settings the WeChat jobs read.
     */
    @Bean
    public Jackson2RepositoryPopulatorFactoryBean weChatConfigPopulator() {
        Jackson2RepositoryPopulatorFactoryBean populator = new Jackson2RepositoryPopulatorFactoryBean();
        // Spring Data reads wechat-config.json from the classpath with Jackson. Once the
        // application context is refreshed, it saves the resulting objects through their matching
        // repositories, so those settings exist before any code queries them.
        populator.setResources(new Resource[]{new ClassPathResource("wechat-config.json")});
        return populator;
    }
}
