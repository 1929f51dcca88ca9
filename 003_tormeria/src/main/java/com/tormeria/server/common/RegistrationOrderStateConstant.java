package com.tormeria.server.common;

import com.tormeria.common.enums.PaymentStateEnum;

/**
 * 挂号订单状态常量
 */
public class RegistrationOrderStateConstant {

    /**
     * 有效状态
     */
    public static final String VALID_ORDER_STATE =
            PaymentStateEnum.STATE_PAYMENT_APPOINTMENTCOMPLETED.getValue() + "," +
                    PaymentStateEnum.STATE_PAYMENT_COMPLETED.getValue()+"," +
                    PaymentStateEnum.STATE_PAYMENT_ALREADYPAY.getValue()+"," +
                    PaymentStateEnum.STATE_PAYMENT_APPLYREFUND.getValue()+"," +
                    PaymentStateEnum.STATE_PAYMENT_TOPAID.getValue();

    /**
     * 门诊管理医患列表
     */
    public static final String DOCTOR_MANAGER_PATIENT_INFO_ORDER_STATE =
            PaymentStateEnum.STATE_PAYMENT_COMPLETED.getValue()+"," +
                    PaymentStateEnum.STATE_PAYMENT_RETIRED.getValue()+"," +
                    PaymentStateEnum.STATE_PAYMENT_ALREADYPAY.getValue()+"," +
                    PaymentStateEnum.STATE_PAYMENT_APPOINTMENTCOMPLETED.getValue();

    /**
     * 当天挂号订单信息列表
     */
    public static final String DOCTOR_ORDER_INFO_ORDER_STATE =
            PaymentStateEnum.STATE_PAYMENT_COMPLETED.getValue()+"," +
                    PaymentStateEnum.STATE_PAYMENT_ALREADYPAY.getValue()+"," +
                    PaymentStateEnum.STATE_PAYMENT_APPOINTMENTCOMPLETED.getValue();


    /**
     * 删除医生目前的挂号信息
     */
    public static final String DELETE_DOCTOR_REGISTRATION_ORDER_STATE =
            PaymentStateEnum.STATE_PAYMENT_APPOINTMENTCOMPLETED.getValue() + "," +
                    PaymentStateEnum.STATE_PAYMENT_ALREADYPAY.getValue()+"," +
                    PaymentStateEnum.STATE_PAYMENT_APPLYREFUND.getValue();

    /**
     * 删除患者关联的挂号信息
     */
    public static final String DELETE_PATIENT_ORDER_STATE =
            PaymentStateEnum.STATE_PAYMENT_APPOINTMENTCOMPLETED.getValue() + "," +
                    PaymentStateEnum.STATE_PAYMENT_ALREADYPAY.getValue()+"," +
                    PaymentStateEnum.STATE_PAYMENT_APPLYREFUND.getValue()+"," +
                    PaymentStateEnum.STATE_PAYMENT_TOPAID.getValue();

}
