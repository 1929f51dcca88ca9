/*
 * Handles trade numbers that come back on the delayed.order queue and cancels orders that are
 * still unpaid. The order kind is chosen by lookup: a number with no examination order is treated
 * as a registration order. Each cancellation is an update keyed on the trade number and a state.
 * Only a positive row count leads to a log line or, for registration orders, a cancellation push.
 */
package com.tormeria.server.rabbitmq;

import com.tormeria.common.enums.ExaminationOrderStateEnum;
import com.tormeria.common.enums.PaymentStateEnum;
import com.tormeria.common.model.ExaminationOrderEntity;
import com.tormeria.server.common.ExaminationOrderConstant;
import com.tormeria.server.service.ExaminationOrderService;
import com.tormeria.server.service.RegistrationOrderService;
import com.tormeria.server.thread.PushRegistrationMessageThread;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.amqp.rabbit.annotation.RabbitHandler;
import org.springframework.amqp.rabbit.annotation.RabbitListener;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationContext;
import org.springframework.stereotype.Component;

@Component
public class DelayedOrderReceiver {

    private static final Logger log = LoggerFactory.getLogger(DelayedOrderReceiver.class);

    @Autowired
    private RegistrationOrderService registrationOrderService;

    @Autowired
    private ApplicationContext applicationContext;

    @Autowired
    private ExaminationOrderService examinationOrderService;

    @RabbitListener(queues = "delayed.order")
    @RabbitHandler
    public void process(String outTradeNo) {
        log.info("Fetch order id from rabbit mq： " + outTradeNo);

        ExaminationOrderEntity examinationOrderEntity = examinationOrderService.selectExaminationOrderByOutTradeNo(outTradeNo);
        // A trade number found in neither table also takes the registration path.
        if (examinationOrderEntity == null) {
            // 1.registration order not payed, set state to cancel,then push cancel registration message.
            cancelRegistrationOrder(outTradeNo);
        } else {
            // 2.examination order not payed, set state to expired.
            cancelConvenienceOutpatientOrder(outTradeNo, examinationOrderEntity);
        }

    }

    private void cancelConvenienceOutpatientOrder(String outTradeNo, ExaminationOrderEntity examinationOrderEntity) {
        // getTypes() is unboxed, so a null type throws. The registration type is matched against
        // waiting-payment and every other type against agreed-review; both move to the expired
        // state.
        if (examinationOrderEntity.getTypes().intValue() == ExaminationOrderConstant.CONVENIENCE_OUTPATIENT_REGISTRATION_TYPES.intValue()) {
            // a.if still waiting for payment then update state to expired;
            int count = examinationOrderService.updateExaminationOrderStateByOutTradeNoAndState(outTradeNo,
                    ExaminationOrderStateEnum.STATE_ORDER_EXPIRE.getValue(),
                    ExaminationOrderStateEnum.STATE_WAIT_PAY.getValue());
            // A zero count is not logged, so an order no longer in the given state passes
            // silently.
            if (count > 0) {
                log.info("超过15分钟未支付，已取消此便民门诊挂号订单");
            }
        } else {
            // a.if still in agreed review state then update state to expired;
            int count = examinationOrderService.updateExaminationOrderStateByOutTradeNoAndState(outTradeNo,
                    ExaminationOrderStateEnum.STATE_ORDER_EXPIRE.getValue(),
                    ExaminationOrderStateEnum.STATE_AGREE_REVIEW.getValue());
            if (count > 0) {
                log.info("超过15分钟未支付，已取消此便民门诊检查项订单");
            }
        }

    }

    private void cancelRegistrationOrder(String outTradeNo) {
        Integer n = registrationOrderService.updateRegistrationOrderStateByOutTradeNoAndState(outTradeNo,
                PaymentStateEnum.STATE_PAYMENT_TOPAID.getValue(),
                PaymentStateEnum.STATE_PAYMENT_CANCEL.getValue());
        // Only a positive count triggers the push, so no cancellation notice goes out when nothing
        // was updated.
        if (n > 0) {
            log.info("超过15分钟未支付，已取消此挂号订单");
            // 推送挂号订单已取消消息
            PushRegistrationMessageThread pushRegistrationMessageThread = applicationContext.getBean(PushRegistrationMessageThread.class);
            pushRegistrationMessageThread.setOutTradeNo(outTradeNo);
            pushRegistrationMessageThread.setPushType("cancel_registration_order");
            pushRegistrationMessageThread.start();
        }
    }

}
