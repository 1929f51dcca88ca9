package com.tormeria.common.pojo;

import lombok.Data;

/**
 * An account as the patient platform receives it.
 */
@Data
public class AccountInfoBO {

    private String accountInfoId;

    private String accountNo;

    private String accountPw;

    private String pwSalt;

    private String loginName;

    private String telephone;

    /**
     * Integer, so a value that was never sent stays null rather than reading as 0.
     */
    private Integer pwInitStatus;

    private Integer status;
}
