/*
 * Binds token lifetimes from properties under the login prefix through Lombok accessors; when a
 * property is missing, the defaults of 240, 43200 and 240 apply.
 */
package com.tormeria.server.config;

import lombok.Data;
import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.context.annotation.Configuration;

@Data
@Configuration
@ConfigurationProperties(prefix = "login")
public class LoginConfig {

    // 管理后台过期时间
    private Integer managementTokenTime = 60 * 4;
    // 程序端过期时间
    private Integer programTokenTime = 12 * 60 * 60;
    // 其他过期时间
    private Integer defaultTokenTime = 60 * 4;

}
