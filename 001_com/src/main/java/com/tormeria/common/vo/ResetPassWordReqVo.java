/*
 * Request body carrying the single account id a password reset acts on.
 */
package com.tormeria.common.vo;

import lombok.Data;

@Data
public class ResetPassWordReqVo {

    private String accountId;
}
