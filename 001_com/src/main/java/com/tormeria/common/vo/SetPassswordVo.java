/*
 * Pairs an account id with the password to store for it.
 */
package com.tormeria.common.vo;

import lombok.Data;

@Data
public class SetPassswordVo {

    private String accountId;

    private String password;
}
