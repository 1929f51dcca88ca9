/*
 * Pairs an app code with an openId; neither field is validated.
 */
package com.tormeria.common.pojo.login;

import lombok.Data;

@Data
public class WeChatLoginReqVO {

    private String appCode;

    private String openId;
}
