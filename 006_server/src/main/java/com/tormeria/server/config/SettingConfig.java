package com.tormeria.server.config;

import lombok.Data;
import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.stereotype.Component;

/**
 * @Description:平台设置
 */
@Component
@ConfigurationProperties(prefix = "setting")
@Data
public class SettingConfig {

    /**
     * 是否开启测试模式
     */
    private Boolean testMode = false;

}
