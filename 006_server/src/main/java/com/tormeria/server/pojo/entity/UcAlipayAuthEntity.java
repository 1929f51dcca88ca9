package com.tormeria.server.pojo.entity;

import lombok.Data;

/**
 * Table uc_alipay_auth: a user's Alipay user id (the card unbind push reads it).
 */
@Data
public class UcAlipayAuthEntity {

    private Integer id;

    private String alipayUserId;

    private String userId;

    /**
     * This is an Integer here, while UcAccountEntity stores userType as a Short.
     */
    private Integer userType;
}
