package com.tormeria.common.pojo.vo;

import javax.validation.constraints.NotBlank;
import lombok.Data;

/**
 * New login account number for an account; channelCode is recorded in the operation log.
 */
@Data
public class AccountNoUpdateReqVO {

    @NotBlank
    private String appCode;

    @NotBlank
    private String accountId;

    @NotBlank
    private String accountNo;

    /**
     * This is the only field without a constraint, so it may be null.
     */
    private String channelCode;
}
