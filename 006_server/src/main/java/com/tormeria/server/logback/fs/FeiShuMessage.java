/*
 * content is a JSONObject, so its keys are sent nested under content.
 */
package com.tormeria.server.logback.fs;

import com.alibaba.fastjson.JSONObject;
import lombok.Data;

/**
 * 飞书机器人消息；字段名即发送的 JSON 键
 */
@Data
public class FeiShuMessage {

    private String msg_type;

    private JSONObject content;
}
