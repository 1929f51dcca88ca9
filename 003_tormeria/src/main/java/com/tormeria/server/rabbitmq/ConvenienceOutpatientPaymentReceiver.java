/*
 * Consumes convenience outpatient payment and refund results. process drops empty or unsuccessful
 * messages, loads the order by trade number and branches on the message type. A paid
 * registration-type order is marked paid, then gets createExaminationOrder on its view id and a
 * delayed message timed to today's clinic end; other paid orders are marked finished. A refund
 * changes only registration-type orders.
 */
package com.tormeria.server.rabbitmq;

import com.tormeria.common.enums.ExaminationOrderStateEnum;
import com.tormeria.common.model.ExaminationOrderEntity;
import com.tormeria.common.model.RabbitInfo;
import com.tormeria.common.model.RabbitMqConstants;
import com.tormeria.server.common.ExaminationOrderConstant;
import com.tormeria.server.entity.ConvenienceOutpatientServiceEntity;
import com.tormeria.server.exception.ExaminationOrderException;
import com.tormeria.server.service.ConvenienceOutpatientService;
import com.tormeria.server.service.ExaminationOrderService;
import com.tormeria.server.utils.RabbitMqUtils;
import com.tormeria.server.utils.TimeUtil;

import java.time.LocalDate;
import java.util.Date;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.amqp.rabbit.annotation.RabbitHandler;
import org.springframework.amqp.rabbit.annotation.RabbitListener;
import org.springframework.amqp.rabbit.core.RabbitTemplate;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class ConvenienceOutpatientPaymentReceiver {

    private static final Logger log = LoggerFactory.getLogger(ConvenienceOutpatientPaymentReceiver.class);

    @Autowired
    private ExaminationOrderService examinationOrderService;

    @Autowired
    private ConvenienceOutpatientService convenienceOutpatientService;

    @Autowired
    private RabbitTemplate rabbitTemplate;

    /**
     * The container calls this once per message and converts the body to RabbitInfo. Returning
     * normally ends handling, so the early returns below drop a message without any retry.
     */
    @RabbitListener(queues = "paymentMqConvenienceOutpatient")
    @RabbitHandler
    public void process(RabbitInfo rabbitInfo) throws ExaminationOrderException {
        // Every failure is logged and thrown on, so the container delivers the message again
        // (spring.rabbitmq.listener.simple.retry) and rejects it when the tries are spent.
        try {
            if (rabbitInfo == null) {
                return;
            }
            log.info("outTradeNo: " + rabbitInfo.getTradeNo() + ", PayTime: " + rabbitInfo.getDateTime() + ", payMoney: " + rabbitInfo.getTotalFee() + ", transactionId: " + rabbitInfo.getTransactionId());
            log.info("支付类型(1.支付， 2.退款): " + rabbitInfo.getType());
            Boolean isPaymentSuccess = rabbitInfo.getIsSuccess();
            log.info("支付/退款失败: " + isPaymentSuccess);
            // Boolean.TRUE.equals treats a null flag as unsuccessful, so a message lacking it is
            // dropped instead of throwing.
            if (!Boolean.TRUE.equals(isPaymentSuccess)) {
                return;
            }

            ExaminationOrderEntity examinationOrderEntity = examinationOrderService.selectExaminationOrderByOutTradeNo(rabbitInfo.getTradeNo());
            // An unknown trade number is logged and dropped rather than retried.
            if (examinationOrderEntity == null) {
                log.info("查找订单条目失败 by 订单号:  " + rabbitInfo.getTradeNo());
                return;
            }

            // getType() must not be null or this throws, and the message is tried again, then
            // rejected.
            if (rabbitInfo.getType().equals(RabbitMqConstants.PAY)) {
                conveniencePayment(examinationOrderEntity, rabbitInfo);
            }

            // The two checks are independent; a type matching neither constant leaves the order
            // unchanged.
            if (rabbitInfo.getType().equals(RabbitMqConstants.REFUND)) {
                convenienceRefund(examinationOrderEntity, rabbitInfo);
            }

        } catch (Exception e) {
            log.error("处理便民门诊支付结果失败: " + rabbitInfo, e);
            // Java's precise rethrow lets e pass under the declared ExaminationOrderException. Any
            // new call here that throws another checked exception must be caught or declared.
            throw e;
        }
    }

    /**
     * Orders of any other type fall through untouched. getTypes() must be non-null, since
     * intValue() on null throws and sends the message back for retry.
     */
    private void convenienceRefund(ExaminationOrderEntity examinationOrderEntity, RabbitInfo rabbitInfo) {
        // 2.接收退款结果
        if (examinationOrderEntity.getTypes().intValue() == ExaminationOrderConstant.CONVENIENCE_OUTPATIENT_REGISTRATION_TYPES.intValue()) {
            // 便民门诊

            // 1.退款成功，改订单状态为退款
            Integer n = examinationOrderService.updateExaminationOrderStateById(examinationOrderEntity.getId(),
                    ExaminationOrderStateEnum.STATE_AGREE_RETIRED.getValue());
            if (n < 0) {
                log.info("退款失败");
            }
            log.info("退款成功");

            // 2.退款成功，便民门诊(挂号)的审核状态改为审核未通过
            examinationOrderService.updateExaminationOrderStateByViewIdAndState(
                    ExaminationOrderStateEnum.STATE_REVIEW_FAILED.getValue(),
                    examinationOrderEntity.getViewId(),
                    ExaminationOrderStateEnum.STATE_WAIT_REVIEW.getValue());
        }
    }

    /**
     * Steps run in order, and nothing here undoes an earlier one. If createExaminationOrder
     * throws, the paid-state update has already been issued, no delayed message is sent, and the
     * redelivered message repeats the update.
     */
    private void conveniencePayment(ExaminationOrderEntity examinationOrderEntity, RabbitInfo rabbitInfo) throws ExaminationOrderException {
        // 1.支付结果

        Integer n = 0;
        // Only the registration type creates a follow-up order and a delayed message; every other
        // type goes straight to the finished state.
        if (examinationOrderEntity.getTypes().intValue() == ExaminationOrderConstant.CONVENIENCE_OUTPATIENT_REGISTRATION_TYPES.intValue()) {
            // 便民门诊(挂号)
            n = examinationOrderService.updateStateAndPayTimeAndTransactionIdByOutTradeNo(rabbitInfo.getTradeNo(),
                    ExaminationOrderStateEnum.STATE_ALREADY_PAY.getValue(), rabbitInfo.getDateTime(), rabbitInfo.getTransactionId());

            // 1.创建便民门诊挂号订单
            createExaminationOrder(examinationOrderEntity);
            // 2.发送延时队列，延时到当天门诊结束时间
            senderDelayedOrderOutTradeNo(examinationOrderEntity);
        } else {
            // 便民门诊(检查项)

            // 1.修改订单状态，并记录日志
            n = examinationOrderService.updateStateAndPayTimeAndTransactionIdByOutTradeNo(rabbitInfo.getTradeNo(),
                    ExaminationOrderStateEnum.STATE_FINISH.getValue(), rabbitInfo.getDateTime(), rabbitInfo.getTransactionId());
        }
        // The outcome is only logged: a zero count neither throws nor stops the create and delay
        // steps, which have already run.
        if (n > 0) {
            log.info("修改支付结果成功");
        } else {
            log.info("修改支付结果失败");
        }
    }

    private void senderDelayedOrderOutTradeNo(ExaminationOrderEntity examinationOrderEntity) {
        // 1.获取当前星期
        LocalDate localDate = LocalDate.now();
        // getValue() numbers ISO weekdays from Monday=1 to Sunday=7; that number, with the
        // hospital id, selects today's schedule.
        Integer week = localDate.getDayOfWeek().getValue();
        ConvenienceOutpatientServiceEntity convenienceOutpatientServiceEntity =
                convenienceOutpatientService.selectConvenienceOutpatientScheduleByWeekAndHospitalId(week, examinationOrderEntity.getHospitalId());

        // 2.获取当天门诊结束时间，无排班时默认23:30
        String endTime = "";
        if (convenienceOutpatientServiceEntity == null) {
            endTime = "23:30";
        } else {
            endTime = convenienceOutpatientServiceEntity.getEndTime();
        }

        Date endDateTime = TimeUtil.convertTimeToLocalDateTime(endTime);
        // Whole seconds until the end time, truncated: 12030500 ms ahead gives 12030. The log then
        // divides as a long (200) and by 60.0, printing 3.333... hours.
        Long second = (endDateTime.getTime() - System.currentTimeMillis()) / 1000;
        log.info("如果 " + second.longValue() / 60 / 60.0 + " 小时后未支付，则自动退款");
        // The delay is passed as an int number of seconds, with the trade number as the payload.
        RabbitMqUtils.senderDelayedOrderOutTradeNo(rabbitTemplate, examinationOrderEntity.getOutTradeNo(), second.intValue());
    }

    /**
     * Passes only the view id on; an ExaminationOrderException from the service propagates up to
     * process.
     */
    private void createExaminationOrder(ExaminationOrderEntity examinationOrderEntity) throws ExaminationOrderException {
        examinationOrderService.createExaminationOrder(examinationOrderEntity.getViewId());
    }

}
