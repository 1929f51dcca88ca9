/*
 * Request body for a push notification. Lombok's @Data generates the getters, setters, equals,
 * hashCode and toString. Bean Validation checks the fields when a caller validates the object. The
 * Swagger annotations only document fields, and the @NotBlank checks are what reject bad input.
 */
package com.tormeria.server.push;

import io.swagger.annotations.ApiModelProperty;

import java.util.Map;

import javax.validation.constraints.NotBlank;

import lombok.Data;

/**
 * @Description 友盟推送信息
 **/
@Data
public class UmPushMsgIOSReqVo {
    @ApiModelProperty(value = "【必填】IOS和android设备通知的主体内容" ,required = true,example = "【必填】例：这是内容正文")
    @NotBlank(message = "正文必填")
    private String body;

    @ApiModelProperty(value = "【必填】业务编码，也可理解为业务作用" ,required = true,example = "【必填】例：dz_authcode")
    @NotBlank(message = "业务编码必填")
    private String busiCode;

    /**
     * No constraint is declared here, so null or empty values pass validation.
     */
    @ApiModelProperty(value = "【选填】此条消息应在各自业务方展现自定义风格" ,required = true,example = "【选填】业务方展现自定义风格")
    private String  busiStyle;

    @ApiModelProperty(value = "【选填】建议填写，一段描述文字" ,required = true,example = "【选填】例：这是一段描述文字")
    @NotBlank(message = "描述文字必填")
    private String description;

    /**
     * Optional key-value payload with no constraint, so null is accepted.
     */
    @ApiModelProperty(value = "【自定义参数】:Map<String, String>    key-value数据结构" ,required = false,example = "【可选】例：Map类型")
    private Map<String,String> extra;

    @ApiModelProperty(value = "【选填】IOS和android设备的通知副标题"  ,required = true,example = "【选填】例：这是副标题")
    @NotBlank(message = "二级标题必填")
    private String subTitle;

    @ApiModelProperty(value = "【必填】公共字段，IOS和android设备的通知标题",required = true,example = "【必填】例：这是标题")
    @NotBlank(message = "一级标题必填")
    private String title;

    @ApiModelProperty(value = "【必填】这是用户的ID",required = true,example = "【必填】例：用户系统的用户唯一识别码")
    @NotBlank(message = "用户ID不能为空")
    private String userId;

    @ApiModelProperty(value = "应用编码")
    @NotBlank(message = "应用编码必填")
    private String clientCode;

    /**
     * Validated as non-blank like the other constrained strings, and held as a single string.
     */
    @ApiModelProperty(example = "ApF1YZMxl4DJ0VPKCLiMWkc-eeJNWtjSZS7hPlJh8M7L")
    @NotBlank(message = "设备号必填")
    private String deviceTokens;
}
