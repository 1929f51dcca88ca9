package com.tormeria.common.pojo;

import lombok.Data;

/**
 * An account (Mongo document): userType 1 patient, 2 doctor/nurse/pharmacist, 3 manager;
 * status 0 must change the password, 1 active, -1 abnormal; delFlag 1 normal, -1 disabled.
 */
@Data
public class AccountEntity {

    /**
     * The Mongo document id. A re-sync of the same accountId keeps it, as the account test checks.
     */
    private String _id;

    private String accountId;

    private String mobilePhone;

    private String loginName;

    private Integer userType;

    private String appCode;

    /**
     * Stored already mixed with salt. The tests compare it with PasswordUtil.mix(plain, salt).
     */
    private String password;

    private String salt;

    private Integer status;

    private Integer delFlag;

    private String wxUserUnique;
}
