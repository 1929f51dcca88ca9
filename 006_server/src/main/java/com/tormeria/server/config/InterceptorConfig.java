/*
 * Registers ApiAccessInterceptor for every request path, with no include or exclude patterns.
 * Because this is a @Configuration class, Spring proxies apiAccessInterceptor(), so the call in
 * addInterceptors gets the container's singleton bean rather than a new unmanaged object.
 */
package com.tormeria.server.config;

import com.tormeria.server.interceptor.ApiAccessInterceptor;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.web.servlet.config.annotation.InterceptorRegistry;
import org.springframework.web.servlet.config.annotation.WebMvcConfigurer;

@Configuration
public class InterceptorConfig implements WebMvcConfigurer {

    @Bean
    public ApiAccessInterceptor apiAccessInterceptor() {
        return new ApiAccessInterceptor();
    }

    @Override
    public void addInterceptors(InterceptorRegistry registry) {
        registry.addInterceptor(apiAccessInterceptor());
    }
}
