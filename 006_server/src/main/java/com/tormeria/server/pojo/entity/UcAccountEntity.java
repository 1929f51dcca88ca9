/*
 * Links an accountId to a userId within one appCode and userType; accountPw is stored beside
 * pwSalt, and status and accountType are Short codes.
 */
package com.tormeria.server.pojo.entity;

import java.util.Date;
import lombok.Data;

/**
 * Table uc_account.
 */
@Data
public class UcAccountEntity {

    private Integer id;

    private String accountId;

    private String userId;

    private Short userType;

    private String appCode;

    private String accountNo;

    private Short accountType;

    private String accountPw;

    private String pwSalt;

    private String relatedMobileNumber;

    private Short status;

    private Date createTime;
}
