package com.tormeria.common.pojo.login;

import lombok.Data;

/**
 * repeat is true when a normal account already uses the number.
 */
@Data
public class CheckAccountRepeatRespVO {

    /**
     * It is boxed, so an unset value is written as null rather than false.
     */
    private Boolean repeat;
}
