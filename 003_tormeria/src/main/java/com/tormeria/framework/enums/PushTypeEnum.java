package com.tormeria.framework.enums;

/**
 * Business types of system push messages.
 */
public enum PushTypeEnum {
    /**
     * Code 1 is the only business type; new types need their own number.
     */
    SCHEDULE_UPDATE(1);

    private final Integer value;

    PushTypeEnum(Integer value) {
        this.value = value;
    }

    public Integer getValue() {
        return value;
    }
}
