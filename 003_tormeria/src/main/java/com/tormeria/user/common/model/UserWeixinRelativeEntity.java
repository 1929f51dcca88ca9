package com.tormeria.user.common.model;

import lombok.Data;

/**
 * A user's WeChat binding.
 */
@Data
public class UserWeixinRelativeEntity {
    /**
     * Only the openid of a binding is read here.
     */
    private String openid;
}
