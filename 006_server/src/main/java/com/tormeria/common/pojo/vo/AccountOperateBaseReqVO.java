package com.tormeria.common.pojo.vo;

import javax.validation.constraints.NotBlank;
import lombok.Data;

/**
 * An operation on one account; password is the plain password to verify.
 */
@Data
public class AccountOperateBaseReqVO {

    @NotBlank
    private String appCode;

    @NotBlank
    private String accountId;

    /**
     * It has no constraint, so a missing password passes bean validation.
     */
    private String password;
}
