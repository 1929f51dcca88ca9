/*
 * Carries the parameters for one Android unicast push: the target device token, the
 * notification-bar ticker, title and body, plus business, user and client codes and optional
 * custom data. No validation annotations are present, so the required flags only shape the
 * generated API docs and nothing here enforces them.
 */
package com.tormeria.server.pojo.vo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.util.Map;

/**
 * Android 单播参数
 **/
@Data
@ApiModel
public class AndroidUnicastReqVO {

    @ApiModelProperty(value = "【必填】业务编码，也可理解为业务作用", required = true, example = "【必填】例：dz_authcode")
    private String busiCode;
    /**
     * Holds one token as a plain String despite the plural name; the 44-character length is not
     * checked here.
     */
    @ApiModelProperty(value = "【必填】android设备的设备号值,Android的device_token是44位字符串", required = true, example = "【必填】例：ApF1YZMxl4DJ0VPKCLiMWkc-eeJNWtjSZS7hPlJh8M7L")
    private String deviceTokens;

    @ApiModelProperty(value = "【选填】android设备通知栏一级标题", required = true, example = "【选填】例：这是一级标题")
    private String ticker;
    @ApiModelProperty(value = "【必填】android设备通知栏二级标题", required = true, example = "【必填】例：这是二级标题")
    private String title;
    @ApiModelProperty(value = "【必填】android设备通知栏显示的正文消息", required = true, example = "【必填】例：android设备通知栏显示的正文消息")
    private String text;
    @ApiModelProperty(value = "【选填】此条消息应在各自业务方展现自定义风格", required = true, example = "【选填】此条消息应在各自业务方展现自定义风格")
    private String busiStyle;
    /**
     * 用户ID
     */
    @ApiModelProperty(value = "【必填】用户ID", required = true, example = "【必填】用户的ID")
    private String userId;
    /**
     * 客户端编码
     */
    @ApiModelProperty(value = "【必填】应用编码", required = true, example = "【必填】应用编码")
    private String clientCode;
    @ApiModelProperty(value = "【选填】用户自定义内容，可以为字符串或者JSON格式", example = "【选填】例：用户自定义内容，可以为字符串或者JSON格式 ")
    private String custom;
    /**
     * Values are typed as strings, and the map has no initializer, so it stays null when the
     * caller omits it.
     */
    @ApiModelProperty(value = "【自定义参数】:Map<String, Object>    key-value数据结构", required = false, example = "【可选】例：Map类型")
    private Map<String, String> extra;
    @ApiModelProperty(value = "【可选】，发送消息描述，建议填写。", example = "【可选】，发送消息描述，建议填写。")
    private String description;

}
