/*
 * Holds two URL templates read from the configuration keys getAccessTokenUrl and
 * getWxClientCodeUrl and exposes them through getters; only the access-token URL can be replaced
 * at runtime through its setter.
 */
package com.tormeria.server.constant;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

@Component
public class WxConstant {


    @Value("${getAccessTokenUrl}")
    private String getAccessTokenUrl;

    @Value("${getWxClientCodeUrl}")
    private String getWxClientCodeUrl;

    public String getGetAccessTokenUrl() {
        return getAccessTokenUrl;
    }

    public void setGetAccessTokenUrl(String getAccessTokenUrl) {
        this.getAccessTokenUrl = getAccessTokenUrl;
    }

    public String getGetWxClientCodeUrl() {
        return getWxClientCodeUrl;
    }
}
