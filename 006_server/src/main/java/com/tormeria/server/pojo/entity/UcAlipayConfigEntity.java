package com.tormeria.server.pojo.entity;

import lombok.Data;

/**
 * Table uc_alipay_config: an app's Alipay app id, its private key and the Alipay public key.
 */
@Data
public class UcAlipayConfigEntity {

    private Integer id;

    private String appCode;

    private String appId;

    /**
     * primaryKey holds the app's private key, not a table key.
     */
    private String primaryKey;

    private String publicKey;
}
