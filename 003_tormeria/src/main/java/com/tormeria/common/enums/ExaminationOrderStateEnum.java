/*
 * Convenience-clinic order states with fixed integer codes from 100 to 180 in steps of ten;
 * getValue gives the stored code.
 */
package com.tormeria.common.enums;

/**
 * States of a convenience-clinic order.
 */
public enum ExaminationOrderStateEnum {
    STATE_WAIT_PAY(100),
    STATE_ALREADY_PAY(110),
    STATE_WAIT_REVIEW(120),
    STATE_AGREE_REVIEW(130),
    STATE_REVIEW_FAILED(140),
    STATE_FINISH(150),
    STATE_CANCEL(160),
    STATE_ORDER_EXPIRE(170),
    STATE_AGREE_RETIRED(180);

    private final Integer value;

    ExaminationOrderStateEnum(Integer value) {
        this.value = value;
    }

    public Integer getValue() {
        return value;
    }
}
