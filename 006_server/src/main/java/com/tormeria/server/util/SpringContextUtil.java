/*
 * Keeps the Spring ApplicationContext in a static field once the container hands it over, so
 * static code outside the container can read environment properties.
 */
package com.tormeria.server.util;

import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.stereotype.Component;

/**
 * 供非 Spring 管理的类（如 logback appender）读取配置
 */
@Component
public class SpringContextUtil implements ApplicationContextAware {

    private static ApplicationContext context;

    @Override
    public void setApplicationContext(ApplicationContext applicationContext) {
        // The field is static, so any later call replaces the stored context.
        context = applicationContext;
    }

    /**
     * 容器尚未启动时返回 null
     */
    public static String getEnvironmentProperty(String key) {
        // Environment.getProperty also returns null for a key that is not set.
        return context == null ? null : context.getEnvironment().getProperty(key);
    }
}
