/*
 * Login request body covering several login methods; Lombok @Data generates accessors, and Bean
 * Validation enforces the non-empty platform, channel, device and login-type fields plus a
 * non-null user type in range.
 */
package com.tormeria.server.vo;

import com.tormeria.server.conmon.enums.LoginDeviceType;

import io.swagger.annotations.ApiModelProperty;

import javax.validation.constraints.Max;
import javax.validation.constraints.Min;
import javax.validation.constraints.NotEmpty;
import javax.validation.constraints.NotNull;

import lombok.Data;

@Data
public class LoginRequestVo {

    @ApiModelProperty(value = "平台code，云端服务：CLOUD", required = true, example = "HYT")
    @NotEmpty(message = "平台code不能为空")
    private String appCode;

    @ApiModelProperty(value = "渠道编号,BACKSTAGE_WEB,PATIENT_IOS,PATIENT_ANDROID,PATIENT_WX,RESTAPI", required = true, example = "PATIENT_IOS")
    @NotEmpty(message = "渠道编号不能为空")
    private String channelCode;

    @ApiModelProperty(value = "登录设备类型", required = true, example = "APP,WX_H5,WX_APPLET,WEB")
    @NotNull(message = "登录设备类型不能为空")
    private LoginDeviceType loginDeviceType;

    @ApiModelProperty(value = "登录设备号", required = true, example = "236511321231441")
    @NotEmpty(message = "登录设备号不能为空")
    private String loginDeviceNum;

    @ApiModelProperty(value = "登录方式", required = true, example = "USER_PHONE:0,USER_PASSWORD:1,WECHAT_LOGIN:2")
    @NotEmpty(message = "登录方式不能为空")
    private String loginType;

    @ApiModelProperty(value = "账户名/手机号", required = true, example = "18012345678")
    private String accountNo;

    @ApiModelProperty(value = "密码/动态验证码", required = true, example = "123456")
    private String password;

    @ApiModelProperty(value = "手机号动态验证码Key,验证码登录必填", required = false, example = "123456")
    private String authKey;

    @ApiModelProperty(value = "[选填]图文验证码value")
    private String vercodeValue;

    @ApiModelProperty(value = "[选填]图文验证码key")
    private String vercodeKey;

    @ApiModelProperty(value = "用户类型", example = "患者用户 1，医生、护士、药师等2，管理人员3")
    @NotNull(message = "用户类型不能为空")
    @Min(value = 0, message = "错误的用户类型")
    @Max(value = 3, message = "错误的用户类型")
    private Integer userType;

    @ApiModelProperty(value = "支付宝或微信登录code")
    private String code;
}
