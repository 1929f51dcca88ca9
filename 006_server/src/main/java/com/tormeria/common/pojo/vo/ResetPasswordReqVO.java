/*
 * Names the account by app code and account number, neither validated.
 */
package com.tormeria.common.pojo.vo;

import lombok.Data;

@Data
public class ResetPasswordReqVO {

    private String appCode;

    private String accountNo;
}
