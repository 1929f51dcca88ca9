/*
 * Both senders serialize the message with fastjson and POST it to the given webhook through
 * hutool, ignoring the response body that HttpUtil.post returns.
 */
package com.tormeria.server.logback;

import cn.hutool.http.HttpUtil;
import com.alibaba.fastjson.JSON;
import com.tormeria.server.logback.fs.FeiShuMessage;
import com.tormeria.server.logback.wx.Message;

/**
 * 把报警消息以 JSON POST 到机器人 webhook
 */
public final class MessageManager {

    private MessageManager() {
    }

    public static void sendMessage(Message message, String webHookUrl) {
        HttpUtil.post(webHookUrl, JSON.toJSONString(message));
    }

    public static void sendFeiShuMessage(FeiShuMessage message, String webHookUrl) {
        HttpUtil.post(webHookUrl, JSON.toJSONString(message));
    }
}
