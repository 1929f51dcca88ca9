package com.tormeria.server.pojo.bo;

import lombok.AllArgsConstructor;
import lombok.Data;

/**
 * Asks the configuration service for an app's push client of one type (weChatApplets, aliApplets).
 */
@Data
@AllArgsConstructor
public class UcConfigurationDTO {

    /**
     * The constructor order is appCode, then type; both are Strings, so a swap compiles.
     */
    private String appCode;

    private String type;
}
