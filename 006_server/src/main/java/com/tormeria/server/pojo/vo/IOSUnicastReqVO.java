/*
 * Carries one push request for iOS devices: a business code, a device token string, a title,
 * subtitle and body, an optional description and style, user and client codes, and a
 * string-to-string map of custom keys. Each field has a plain getter and setter. Nothing here
 * checks any value, so the required flags in the Swagger annotations only document the API. The
 * object starts empty and can be filled through setters in any order.
 */
package com.tormeria.server.pojo.vo;

import io.swagger.annotations.ApiModelProperty;

import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class IOSUnicastReqVO {
    private static final Logger log = LoggerFactory.getLogger(IOSUnicastReqVO.class);
    /**
     * Per the annotation, the keys "d" and "p" must not be used. This class does not inspect the
     * keys, so the rule has to be kept by whoever fills the map.
     */
    @ApiModelProperty(value = "【自定义参数】:Map<String, Object>    key-value数据结构，key不可以是\"d\",\"p\"", required = false, example = "【可选】例：Map类型")
    private Map<String, String> extra;


    @ApiModelProperty(value = "【必填】业务编码，也可理解为业务作用", required = true, example = "【必填】例：dz_authcode")
    private String busiCode;

    /**
     * Stored and returned exactly as set; this class does no splitting, trimming or length
     * checking on the token text.
     */
    @ApiModelProperty(value = "【必填】IOS设备的token值,Android的device_token是44位字符串", required = true, example = "【必填】例：ApF1YZMxl4DJ0VPKCLiMWkc-eeJNWtjSZS7hPlJh8M7L")
    private String deviceTokens;

    @ApiModelProperty(value = "【必填】IOS设备的通知一级标题", required = true, example = "【必填】例：这是一级标题")
    private String title;

    @ApiModelProperty(value = "【必填】IOS设备的通知的二级标题", required = true, example = "【必填】例：这是二级标题")
    private String subTitle;

    @ApiModelProperty(value = "【必填】IOS设备的通知的主体内容", required = true, example = "【必填】例：这是内容正文")
    private String body;
    /**
     * Although the description calls these fields optional, the annotations mark them required =
     * true, and the generated API docs follow the annotations.
     */
    @ApiModelProperty(value = "【选填】建议填写，一段描述文字", required = true, example = "【必填】例：这是一段描述文字")
    private String description;
    @ApiModelProperty(value = "【选填】此条消息应在各自业务方展现自定义风格", required = true, example = "【选填】业务方展现自定义风格")
    private String busiStyle;
    @ApiModelProperty(value = "【必填】用户Id,用于查询", required = true, example = "【必填】用户Id,用于查询")
    private String userId;
    @ApiModelProperty(value = "【必填】应用编码", required = true, example = "【必填】应用编码")
    private String clientCode;

    public String getBusiStyle() {
        return busiStyle;
    }

    public void setBusiStyle(String busiStyle) {
        this.busiStyle = busiStyle;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getBusiCode() {
        return busiCode;
    }

    public void setBusiCode(String busiCode) {
        this.busiCode = busiCode;
    }

    public String getDeviceTokens() {
        return deviceTokens;
    }

    public void setDeviceTokens(String deviceTokens) {
        this.deviceTokens = deviceTokens;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }


    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getClientCode() {
        return clientCode;
    }

    public void setClientCode(String clientCode) {
        this.clientCode = clientCode;
    }

    /**
     * Builds an empty request. Every field starts null, including the extra map, so code that
     * reads getExtra or any required field must be ready for null until the matching setter has
     * run.
     */
    public IOSUnicastReqVO() {
        log.debug("");
    }

    public Map<String, String> getExtra() {
        return extra;
    }

    public void setExtra(Map<String, String> extra) {
        this.extra = extra;
    }
}
