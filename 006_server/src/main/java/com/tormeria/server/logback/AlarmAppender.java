/*
 * Concrete alarm appender that routes each message to FeiShuAlarm when wxOrFsType is "fs" and to
 * WechatAlarm for any other value, both posting to the configured webHookUrl. The setters let the
 * logback configuration supply both properties, and each sender is created lazily on its first
 * alarm.
 */
package com.tormeria.server.logback;

import com.tormeria.server.logback.fs.FeiShuAlarm;
import com.tormeria.server.logback.fs.FsAlarmService;
import com.tormeria.server.logback.wx.WechatAlarm;
import com.tormeria.server.logback.wx.WxAlarmService;

public class AlarmAppender extends AbstractAlarmAppender {

    private String webHookUrl;

    private String wxOrFsType;

    private WxAlarmService alarmService;

    private FsAlarmService fsAlarmService;

    public void setWebHookUrl(String webHookUrl) {
        this.webHookUrl = webHookUrl;
    }

    public void setWxOrFsType(String wxOrFsType) {
        this.wxOrFsType = wxOrFsType;
    }

    @Override
    protected void monitor(String messageText) {
        // The sender is created under the appender's lock so concurrent appends share one
        // instance; webHookUrl is read only at creation, so later changes do not reach an existing
        // sender.
        if (wxOrFsType.equals("fs")) {
            synchronized (this) {
                if (null == fsAlarmService) {
                    fsAlarmService = new FeiShuAlarm(webHookUrl);
                }
            }
            fsAlarmService.alarm(messageText);
        } else {
            synchronized (this) {
                if (null == alarmService) {
                    alarmService = new WechatAlarm(webHookUrl);
                }
            }
            alarmService.alarm(messageText);
        }
    }
}
