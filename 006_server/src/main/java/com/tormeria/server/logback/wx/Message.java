/*
 * Lombok data holder for an outgoing webhook message: type, text or image content, and a safe
 * flag.
 */
package com.tormeria.server.logback.wx;

import com.alibaba.fastjson.JSONObject;
import lombok.Data;

@Data
public class Message {
    private MessageTypeEnum msgtype;

    private JSONObject text;

    private JSONObject image;

    private Integer safe;
}
