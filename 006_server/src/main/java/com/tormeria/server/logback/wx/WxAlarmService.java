/*
 * Contract for sending alarm text through a WeChat webhook sender, implemented by WechatAlarm.
 */
package com.tormeria.server.logback.wx;

public interface WxAlarmService {

    /**
     * 微信报警消息发送接口
     */
    boolean alarm(String messageText);
}
