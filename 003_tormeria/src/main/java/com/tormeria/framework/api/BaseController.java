/*
 * Base that controllers extend to wrap replies in a ResultInfo, with code 1 for success and code 0
 * for failure.
 */
package com.tormeria.framework.api;

import com.tormeria.framework.common.ResultInfo;
import com.tormeria.framework.enums.ReturnCodeEnum;

/**
 * Base of the controllers: wraps results in a ResultInfo.
 */
public abstract class BaseController {

    protected ResultInfo returnSucceed(Object data, String msg) {
        return new ResultInfo<>(ReturnCodeEnum.SUCCEED.getValue(), msg, data);
    }

    /**
     * Success with a message only; the result is null.
     */
    protected ResultInfo returnSucceed(String msg) {
        return returnSucceed(null, msg);
    }

    /**
     * A failure never carries data, only the message.
     */
    protected ResultInfo returnFailure(String msg) {
        return new ResultInfo<>(ReturnCodeEnum.FAILURE.getValue(), msg, null);
    }
}
