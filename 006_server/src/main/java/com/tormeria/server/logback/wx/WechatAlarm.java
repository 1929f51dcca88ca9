/*
 * Sends alarm text asynchronously: alarm submits a task to a cached thread pool that wraps the
 * text in a Message of type text and posts it through MessageManager.sendMessage to the webhook
 * URL. alarm returns true once the task is handed over, regardless of delivery, and send failures
 * are printed to standard error.
 */
package com.tormeria.server.logback.wx;

import com.alibaba.fastjson.JSONObject;
import com.tormeria.server.logback.MessageManager;
import com.tormeria.server.logback.TextMessage;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.springframework.scheduling.concurrent.CustomizableThreadFactory;

public class WechatAlarm implements WxAlarmService {


    private String webHookUrl;

    private ExecutorService executor;

    /**
     * Leaves executor and webHookUrl null, so alarm needs an instance built with the URL
     * constructor.
     */
    public WechatAlarm(){

    }

    public WechatAlarm(String webHookUrl){
        this.webHookUrl = webHookUrl;
        // The cached pool creates threads with this name prefix on demand and reuses idle ones.
        this.executor = Executors.newCachedThreadPool(new CustomizableThreadFactory("wechat-thread-executor-"));

    }


    private Message buildParam(String messageText){
        Message message = new Message();
        message.setMsgtype(MessageTypeEnum.text);
        TextMessage textMessage = new TextMessage();
        textMessage.setContent(messageText);
        // Unlike FeiShuAlarm, the text goes into TextMessage's content property, and the JSON
        // round-trip turns it into the JSONObject stored in the message's text field.
        JSONObject text = JSONObject.parseObject(JSONObject.toJSONString(textMessage));
        message.setText(text);
        return message;
    }


    @Override
    public boolean alarm(String messageText) {

        executor.execute(() -> {
            try {
                Message message = buildParam(messageText);
                //微信
                MessageManager.sendMessage(message,webHookUrl);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        return true;
    }
}
