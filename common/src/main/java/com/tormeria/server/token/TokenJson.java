package com.tormeria.server.token;

import lombok.Data;

import java.util.List;

/**
 * The payload a token carries: its JWT subject, written and read as JSON.
 */
@Data
public class TokenJson {

    private String accountId;

    private String accountNo;

    private String deviceNumber;

    private String appCode;

    private String userId;

    private String deviceType;

    /**
     * userType is a Short, so values must fit -32768 to 32767.
     */
    private Short userType;

    private List<String> roles;
}
