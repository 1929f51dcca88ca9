/*
 * Runs on its own thread once outTradeNo and pushType are set through the Lombok setters. It loads
 * the registration order, builds a Chinese text naming the doctor, date and half-day, and sends it
 * to the order's user through the app push client. Prototype scope gives each injection its own
 * instance, so the two fields are not shared between orders.
 */
package com.tormeria.server.thread;

import com.tormeria.common.model.RegistrationOrderEntity;
import com.tormeria.pushmsg.client.AppPushClient;
import com.tormeria.pushmsg.common.model.SystemPushInfoEntity;
import com.tormeria.server.common.PushRegistrationMessageConstant;
import com.tormeria.server.dao.RegistrationOrderMapper;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.config.ConfigurableBeanFactory;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;

import lombok.Setter;

/**
 * Pushes a message about a registration order to the user who booked it; one instance per order, started once.
 */
@Component
@Scope(ConfigurableBeanFactory.SCOPE_PROTOTYPE)
@Setter
public class PushRegistrationMessageThread extends Thread {

    private static final Logger log = LoggerFactory.getLogger(PushRegistrationMessageThread.class);
    private static final int PATIENT_USER_TYPE = 1;

    @Autowired
    private RegistrationOrderMapper registrationOrderMapper;
    @Autowired
    private AppPushClient appPushClient;

    private String outTradeNo;
    private String pushType;

    @Override
    public void run() {
        try {
            RegistrationOrderEntity order = registrationOrderMapper.selectRegistrationOrderByOutTradeNo(outTradeNo);
            // A missing order ends the thread quietly, with nothing pushed or logged.
            if (order == null) {
                return;
            }
            // Time type 1 reads as morning; every other value is shown as afternoon.
            String visit = order.getDoctorName() + "医生 " + order.getRegistrationDate() + (order.getRegistrationTimeType() == 1 ? " 上午" : " 下午");
            SystemPushInfoEntity systemPushInfoEntity = new SystemPushInfoEntity();
            // Only the success constant yields the booking text; any other push type, null
            // included, yields the cancellation text.
            systemPushInfoEntity.setContent(PushRegistrationMessageConstant.REGISTRATION_SUCCESS.equals(pushType)
                    ? "您已成功预约" + visit + "的号，订单号 " + outTradeNo : "您预约的" + visit + "的号已取消，订单号 " + outTradeNo);
            systemPushInfoEntity.setUserType(PATIENT_USER_TYPE);
            systemPushInfoEntity.setUserId(order.getUserId());
            appPushClient.pushMessageToSomeone(systemPushInfoEntity);
        } catch (Exception e) {
            log.error("push " + pushType + " of " + outTradeNo + " failed", e);
        }
    }
}
