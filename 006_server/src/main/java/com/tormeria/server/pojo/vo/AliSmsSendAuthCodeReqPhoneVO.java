/*
 * Carries one request to send an SMS authentication code to a single phone number, bound from
 * client input and checked by Bean Validation annotations before use. Fields without constraints
 * fall back to their initializers: appSdkType starts as "ali", params as an empty HashMap, and
 * effTime as 60000 * 10 = 600000 ms, ten minutes. userType must be non-null and lie in 0 to 4
 * inclusive.
 */
package com.tormeria.server.pojo.vo;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.util.HashMap;
import java.util.Map;

import javax.validation.constraints.Max;
import javax.validation.constraints.Min;
import javax.validation.constraints.NotBlank;
import javax.validation.constraints.NotNull;

/**
 * Lombok generates accessors, equals, hashCode and toString; a setter given null overwrites the
 * default initializers, so params can still end up null.
 */
@Data
public class AliSmsSendAuthCodeReqPhoneVO {

    //短信模板编码
    @ApiModelProperty(value = "【必填】自定义短信模板编码，用于推送中心的对照关系", example = "【必填】模板编码,例：SMS_152213163")
    @NotBlank(message = "阿里短信模板编码必填")
    private String templateCode;
    //应用编码由推送中心分配，值：EHOS_BYH
    @ApiModelProperty(value = "【必填】应用编码由推送中心分配，值：EHOS_BYH", example = "【必填】例：EHOS_BYH")
    @NotBlank(message = "应用编码必填")
    private String smsAppCode;
    //厂商类型，默认值ali
    @ApiModelProperty(value = "【选填】厂商类型：默认值ali", example = "【选填】厂商类型,例：ali")
    private String appSdkType = "ali";
    //参数
    @ApiModelProperty(value = "【必填】模板对应的参数值key-value，Map<String,String>类型")
    private Map<String, String> params = new HashMap();
    //手机号
    @ApiModelProperty(value = "【必填】手机号", example = "【必填】手机号")
    @NotBlank(message = "手机号必填")
    private String phone;
    //短信签名编码
    @ApiModelProperty(value = "【必填】短信签名编码", example = "【必填】例：BYH_BY")
    @NotBlank(message = "短信签名编码")
    private String signCode;
    //有效时间：毫秒
    @ApiModelProperty(value = "【选填】有效时间：毫秒 ,默认10分钟,至少60000ms=1分钟", example = "【选填】默认10分钟=600000ms,至少60000ms=1分钟    公式=1m*60s*1000ms ")
    private long effTime = 60000 * 10;
    //节点编码
    @ApiModelProperty(value = "【选填】节点编码")
    private String appCode;
    /**
     * 用户类型
     */
    @ApiModelProperty(value = "用户类型", example = "0")
    @NotNull(message = "用户类型不能为空")
    @Min(value = 0, message = "错误的用户类型")
    @Max(value = 4, message = "错误的用户类型")
    private Short userType;
    /**
     * 语言
     */
    @ApiModelProperty(value = "语言", example = "中文可不传，英文EN")
    private String languageType;

}
