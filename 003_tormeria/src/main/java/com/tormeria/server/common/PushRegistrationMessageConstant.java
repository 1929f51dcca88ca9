package com.tormeria.server.common;

/**
 * 消息提醒通知
 */
public class PushRegistrationMessageConstant {

    /**
     * 支付成功通知
     */
    public static final String REGISTRATION_SUCCESS = "registration_success";

    /**
     * 支付超时通知
     */
    public static final String REGISTRATION_ORDER_TIME_OUT = "registration_order_time_out";

    /**
     * 取消挂号通知
     */
    public static final String CANCEL_REGISTRATION_ORDER = "cancel_registration_order";

}
