/*
 * Consumes registration payment and refund results from the paymentMq100 queue, in the same steps
 * as the convenience outpatient receiver. A successful payment sets the order paid with its pay
 * time and transaction id and, when a row changed, starts a registration_success push. A refund
 * sets the order's state to retired by id. Failures are logged and rethrown to the container.
 */
package com.tormeria.server.rabbitmq;

import com.tormeria.common.enums.PaymentStateEnum;
import com.tormeria.common.model.RabbitInfo;
import com.tormeria.common.model.RabbitMqConstants;
import com.tormeria.common.model.RegistrationOrderEntity;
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
public class RegistrationPaymentReceiver {

    private static final Logger log = LoggerFactory.getLogger(RegistrationPaymentReceiver.class);

    @Autowired
    RegistrationOrderService registrationOrderService;

    @Autowired
    private ApplicationContext applicationContext;


    @RabbitListener(queues = "paymentMq100")
    @RabbitHandler
    public void process(RabbitInfo rabbitInfo) {
        // A failure is logged and thrown on: the container delivers the message again, then rejects it.
        try {
            // Unlike the convenience receiver there is no null check: a null message throws on
            // this line and goes through the catch and retry path.
            log.info("outTradeNo: " + rabbitInfo.getTradeNo() + ", PayTime: " + rabbitInfo.getDateTime() + ", payMoney: " + rabbitInfo.getTotalFee() + ", transactionId: " + rabbitInfo.getTransactionId());
            // Unboxing a null getIsSuccess() throws here, and the message is tried again, then rejected.
            boolean isPaymentSuccess = rabbitInfo.getIsSuccess();
            log.info("支付/退款失败：" + isPaymentSuccess);
            log.info("支付类型(1.支付， 2.退款): " + rabbitInfo.getType());
            if (!isPaymentSuccess) {
                return;
            }

            RegistrationOrderEntity registrationOrder = registrationOrderService.selectRegistrationOrderByOutTradeNo(rabbitInfo.getTradeNo());

            // An unknown trade number is logged, and handling ends normally without a retry.
            if (registrationOrder == null) {
                log.info("查找订单条目失败 by订单号:  " + rabbitInfo.getTradeNo());
                return;
            }

            if (rabbitInfo.getType().equals(RabbitMqConstants.PAY)) {
                registrationPayment(rabbitInfo, registrationOrder);
            }

            // A type matching neither PAY nor REFUND leaves the order untouched.
            if (rabbitInfo.getType().equals(RabbitMqConstants.REFUND)) {
                registrationRefund(registrationOrder);
            }

        } catch (Exception e) {
            log.error("处理挂号支付结果失败: " + rabbitInfo, e);
            throw e;
        }
    }

    /**
     * The update is by id with no state condition, so the retired state overwrites whatever state
     * the order had.
     */
    private void registrationRefund(RegistrationOrderEntity registrationOrder) {
        Integer n = registrationOrderService.updateRegistrationOrderStateById(registrationOrder.getId(),
                PaymentStateEnum.STATE_PAYMENT_RETIRED.getValue());
        if (n > 0) {
            log.info("退款成功");
        } else {
            log.info("退款失败");
        }
    }

    private void registrationPayment(RabbitInfo rabbitInfo, RegistrationOrderEntity registrationOrder) {
        Integer n = registrationOrderService.updateStateAndPayTimeAndTransactionIdByOutTradeNo(rabbitInfo.getTradeNo(),
                PaymentStateEnum.STATE_PAYMENT_ALREADYPAY.getValue(), rabbitInfo.getDateTime(), rabbitInfo.getTransactionId());
        // The success push is tied to a changed row; a zero count only logs.
        if (n > 0) {
            // 推送挂号成功消息
            PushRegistrationMessageThread pushRegistrationMessageThread = applicationContext.getBean(PushRegistrationMessageThread.class);
            pushRegistrationMessageThread.setOutTradeNo(registrationOrder.getOutTradeNo());
            pushRegistrationMessageThread.setPushType("registration_success");
            pushRegistrationMessageThread.start();
            log.info("修改支付结果成功");
        } else {
            log.info("修改支付结果失败");
        }
    }

}
