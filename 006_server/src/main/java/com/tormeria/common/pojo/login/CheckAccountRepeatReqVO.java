package com.tormeria.common.pojo.login;

import javax.validation.constraints.NotBlank;
import javax.validation.constraints.NotNull;
import lombok.Data;

/**
 * An account number to check among the normal accounts of one user type in an app.
 */
@Data
public class CheckAccountRepeatReqVO {

    @NotBlank
    private String appCode;

    @NotBlank
    private String accountNo;

    @NotNull
    private Short userType;
}
