/*
 * Contract for sending alarm text through a FeiShu webhook sender, implemented by FeiShuAlarm.
 */
package com.tormeria.server.logback.fs;

public interface FsAlarmService {

    /**
     * 飞书报警消息发送接口
     */
    boolean alarm(String messageText);
}
