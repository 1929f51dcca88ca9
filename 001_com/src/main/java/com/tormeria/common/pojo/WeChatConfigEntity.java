package com.tormeria.common.pojo;

import lombok.Data;

/**
 * WeChat app settings (Mongo document); useType is the user type as text, channel a LoginDeviceType name.
 */
@Data
public class WeChatConfigEntity {

    private String id;

    private String appCode;

    /**
     * Held as text, unlike the Integer userType on accounts, so compare it as a string.
     */
    private String useType;

    private String channel;

    private String appId;

    private String appSecret;
}
