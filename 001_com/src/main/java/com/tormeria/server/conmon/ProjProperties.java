/*
 * Binds configuration keys under the projprops prefix into a Spring bean, with Lombok generating
 * the getters and setters. Every field is a String, and only weixinHost has a default, the WeChat
 * API host, which configuration may override.
 */
package com.tormeria.server.conmon;

import lombok.Data;
import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.stereotype.Component;

/**
 * @Description: 项目配置类
 */
@Component
@Data
@ConfigurationProperties(prefix = "projprops")
public class ProjProperties {


    /**
     * 正式域名
     **/
    private String tormeriaDomain;

    /**
     * token access-token app secret
     **/
    private String authTokenAppSecret;

    /**
     * token refresh-token app secret
     **/
    private String refreshTokenAppSecret;

    private String  patientUrl;

    private String presUrl;
    
    private String presdeleteUrl;

    private String wxentUrl;

    private String agentId;

    /**
     * 微信接口域名
     **/
    private String weixinHost = "https://api.weixin.qq.com";


}
