package com.tormeria.common.pojo;

import lombok.Data;

/**
 * An account as the prescription platform receives it.
 */
@Data
public class AccountInfoEntity {

    private String id;

    private String accountNo;

    private String accountPw;

    private String loginName;

    private String telephone;

    private String pwSalt;

    private String totalId;

    /**
     * A primitive int, so a missing status reads as 0, unlike the Integer status fields elsewhere.
     */
    private int status;
}
