/*
 * Request body for finding an account by phone, user type and app code.
 */
package com.tormeria.common.vo;

import lombok.Data;

@Data
public class QueryAccountByPhoneReqVo {

    private String mobilePhone;

    private Integer userType;

    private String appCode;
}
