/*
 * Result codes of ResultInfo, 1 for success and 0 for failure, each with a display text.
 */
package com.tormeria.framework.enums;

/**
 * Result codes of ResultInfo.
 */
public enum ReturnCodeEnum {
    SUCCEED(1, "成功"),
    FAILURE(0, "失败");

    private final Integer value;
    private final String display;

    ReturnCodeEnum(Integer value, String display) {
        this.value = value;
        this.display = display;
    }

    public Integer getValue() {
        return value;
    }

    public String getDisplay() {
        return display;
    }
}
