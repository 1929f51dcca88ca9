/*
 * Request for checking an SMS verification code. The key returned at send time and the code itself
 * must both be non-blank strings, while operate and phoneNum are optional.
 */
package com.tormeria.server.pojo.vo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import javax.validation.constraints.NotBlank;

/**
 *  @Description : 短信验证校验请求数据模型
 */
@ApiModel
@Data
public class SmsVerifiAuthCodeReqVO {

    @ApiModelProperty(value = "【必填】每条短信的唯一key",example = "【必填】每条短信的唯一key，发送时会返回")
    @NotBlank(message = "短信key必填")
    private String authKey;

    @ApiModelProperty(value = "【必填】6位纯数字验证码",example = "【必填】6位纯数字验证码")
    @NotBlank(message = "短信验证码必填")
    private String authCode;

    /**
     * Per the annotation, the capital letter D requests deletion of the stored code after
     * checking; this class does not check the value.
     */
    @ApiModelProperty(value = "【选填】验证完成后是否删除redis中的短信验证码记录，若不删除则不填写，反之则填写大写字母D", example = "【例】D")
    private String operate;

    @ApiModelProperty(value = "【选填】是否需要验证接收验证码手机号与提交的手机号是否一致，不需验证则不填写", example = "【选填】接收短信的手机号")
    private String phoneNum;

}
