/*
 * Request body for sending an SMS: app code, phone, template code, user type and template
 * parameters.
 */
package com.tormeria.server.vo;

import lombok.Data;

import java.util.Map;

@Data
public class SmsSendAuthCodeReqVO {

    private String appCode;

    private String phone;

    private String templateCode;

    private Short userType;

    private Map<String, String> param;
}
