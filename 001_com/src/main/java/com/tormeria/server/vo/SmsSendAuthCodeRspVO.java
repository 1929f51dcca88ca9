/*
 * Reply to an SMS code send, carrying the code's lifetime in milliseconds and the key needed to
 * verify it.
 */
package com.tormeria.server.vo;

import io.swagger.annotations.ApiModelProperty;

import lombok.Data;

@Data
public class SmsSendAuthCodeRspVO {

    @ApiModelProperty(value = "有效时间：毫秒", example = " 毫秒数： 公式=5m*60s*1000ms ")
    private long effTime;

    @ApiModelProperty(value = "发送验证码短信成功后返回，验证时需要传递到通知服务系统", example = "发送验证码短信成功后返回，验证时需要传递到通知服务系统")
    private String authKey;

}
