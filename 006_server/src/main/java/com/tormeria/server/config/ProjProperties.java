/*
 * Spring binds every property under the projprops prefix into this single bean, matching keys to
 * fields through the setters that Lombok's @Data generates. Keys that are absent leave fields
 * null, except the four fields given defaults here.
 */
package com.tormeria.server.config;

import java.util.List;

import lombok.Data;
import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.stereotype.Component;

/**
 * @Description:第三方配置
 */

@Component
@ConfigurationProperties(prefix = "projprops")
@Data
public class ProjProperties {

    private String txMapDomain;

    private String txMapDistrictUrl;

    private String txMapSearchUrl;

    private String txMapKey;

    private String gdSearchUrl;

    private String gdKey;

    private String wxChatOpenIdDomain;

    private String appOpenIdDomain;

    private String tormeriaDomain;

    private String wxAppid;

    private String wxSecret;

    private String jwtSecret;

    private String umengClientCodeAndroid;

    private String umengClientCodeIos;

    /**
     * Stays true unless a projprops value for it is bound.
     */
    private Boolean i18nEnabled = true;

    private String i18nLocale = "ZH";

    private Boolean vercodeEnabled = true;

    /**
     * A raw List, so the bound elements carry no declared element type.
     */
    private List vercodeEnabledAppcode;

    /**
     * No default, so it stays null when the key is absent.
     */
    private Integer autoExitDuration;

    private List autoExitAppcode;

    private String domainName;

    private String getDetail;

    private String msgPush;

    private String ssoClientId;

    private String ssoClientSecret;

    private String ssoTokenUrl;

    private String ssoUserUrl;

    private String getAccessTokenUrl;

    private String getSessionKeyUrl;

    private String swanOpenAdd;

    /**
     * The gateway URL is kept unless the configuration overrides it.
     */
    private String alipayServerUrl = "https://openapi.alipay.com/gateway.do";
}
