/*
 * Registration order states with fixed integer codes. RETIRED at 131 is the only code off the
 * steps of ten, and it sits between APPLYREFUND and COMPLETED.
 */
package com.tormeria.common.enums;

/**
 * States of a registration order.
 */
public enum PaymentStateEnum {
    STATE_PAYMENT_APPOINTMENTCOMPLETED(100),
    STATE_PAYMENT_TOPAID(110),
    STATE_PAYMENT_ALREADYPAY(120),
    STATE_PAYMENT_APPLYREFUND(130),
    STATE_PAYMENT_RETIRED(131),
    STATE_PAYMENT_COMPLETED(140),
    STATE_PAYMENT_CANCEL(150);

    private final Integer value;

    PaymentStateEnum(Integer value) {
        this.value = value;
    }

    public Integer getValue() {
        return value;
    }
}
