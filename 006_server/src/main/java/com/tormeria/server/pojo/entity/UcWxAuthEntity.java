package com.tormeria.server.pojo.entity;

import lombok.Data;

/**
 * Table uc_wx_auth: a user's WeChat mini-program openid.
 */
@Data
public class UcWxAuthEntity {

    private Integer id;

    private String userId;

    /**
     * Looked up with the patient user type. A user with no row gets no WeChat push.
     */
    private Short userType;

    private String wxOpenid;
}
