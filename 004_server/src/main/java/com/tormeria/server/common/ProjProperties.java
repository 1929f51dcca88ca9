/*
 * Holds two string settings that Spring Boot binds from the projprops prefix, as an injectable
 * component for the account system address and server domain.
 */
package com.tormeria.server.common;

import lombok.Data;
import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.stereotype.Component;

/**
 *  附加属性配置
 */
@Component
@ConfigurationProperties(prefix = "projprops")
@Data
public class ProjProperties {

    /** 依赖：服务端账户管理系统地址 */
    private String accountUrl;

    /** 服务端域名 */
    private String tormeriaDomain;

    public String getAccountUrl() {
        return accountUrl;
    }

    public void setAccountUrl(String accountUrl) {
        this.accountUrl = accountUrl;
    }

    public String getTormeriaDomain() {
        return tormeriaDomain;
    }

    /**
     * Bound from projprops.tormeria-domain; it stays null if the property is not set.
     */
    public void setTormeriaDomain(String tormeriaDomain) {
        this.tormeriaDomain = tormeriaDomain;
    }
}
