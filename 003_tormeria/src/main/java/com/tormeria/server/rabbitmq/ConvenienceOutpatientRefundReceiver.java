/*
 * Takes trade numbers from the convenience.outpatient.refund queue and passes each one to
 * ExaminationOrderService.agreeRefund.
 */
package com.tormeria.server.rabbitmq;

import com.tormeria.server.exception.ExaminationOrderException;
import com.tormeria.server.service.ExaminationOrderService;

import java.time.LocalDateTime;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.amqp.rabbit.annotation.RabbitHandler;
import org.springframework.amqp.rabbit.annotation.RabbitListener;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class ConvenienceOutpatientRefundReceiver {

    private static final Logger log = LoggerFactory.getLogger(ConvenienceOutpatientRefundReceiver.class);

    @Autowired
    private ExaminationOrderService examinationOrderService;

    @RabbitListener(queues = "convenience.outpatient.refund")
    @RabbitHandler
    public void process(String outTradeNo) throws ExaminationOrderException {
        // A failure is logged and thrown on: the container delivers the message again, then rejects it.
        try {
            // Logs the local time of handling, which on a redelivery is later than the first
            // attempt.
            log.info("退款时间: " + LocalDateTime.now());
            // 便民门诊退款
            examinationOrderService.agreeRefund(outTradeNo);
        } catch (Exception e) {
            log.error("便民门诊退款失败: " + outTradeNo, e);
            // The rethrow compiles under the declared ExaminationOrderException because the try
            // can throw only that checked type.
            throw e;
        }
    }

}
