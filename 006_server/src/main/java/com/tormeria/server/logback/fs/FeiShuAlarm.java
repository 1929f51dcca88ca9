/*
 * Sends alarm text asynchronously: alarm submits a task to a cached thread pool that wraps the
 * text in a FeiShuMessage of type "text" and posts it through MessageManager.sendFeiShuMessage to
 * the webhook URL. alarm returns true as soon as the task is handed over, whatever the send
 * outcome, and send failures are printed to standard error.
 */
package com.tormeria.server.logback.fs;

import com.alibaba.fastjson.JSONObject;
import com.tormeria.server.logback.MessageManager;
import com.tormeria.server.logback.TextMessage;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.springframework.scheduling.concurrent.CustomizableThreadFactory;

public class FeiShuAlarm implements FsAlarmService {

    private String webHookUrl;

    private ExecutorService executor;

    /**
     * Leaves executor and webHookUrl null, so alarm needs an instance built with the URL
     * constructor.
     */
    public FeiShuAlarm(){

    }

    public FeiShuAlarm(String webHookUrl){
        this.webHookUrl = webHookUrl;
        // The cached pool creates threads with this name prefix on demand and reuses idle ones.
        this.executor = Executors.newCachedThreadPool(new CustomizableThreadFactory("feishu-thread-executor-"));

    }


    private FeiShuMessage buildParam(String messageText){
        FeiShuMessage message = new FeiShuMessage();
        message.setMsg_type("text");
        TextMessage textMessage = new TextMessage();
        textMessage.setText(messageText);
        // Round-trips TextMessage through JSON to obtain a JSONObject with the same properties,
        // which becomes the message content.
        JSONObject text = JSONObject.parseObject(JSONObject.toJSONString(textMessage));
        message.setContent(text);
        return message;
    }


    @Override
    public boolean alarm(String messageText) {
        executor.execute(() -> {
            try {
                FeiShuMessage message = buildParam(messageText);
                //飞书
                MessageManager.sendFeiShuMessage(message,webHookUrl);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        return true;
    }
}
