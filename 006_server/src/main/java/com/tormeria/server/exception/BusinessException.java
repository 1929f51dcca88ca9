/*
 * Takes its message from error.getMsg() and keeps error.getErrCode() as errorCode; being
 * unchecked, it needs no throws clause.
 */
package com.tormeria.server.exception;

import com.tormeria.framework.response.IError;

/**
 * 业务异常，携带错误码
 */
public class BusinessException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    private final String errorCode;

    public BusinessException(IError error) {
        super(error.getMsg());
        this.errorCode = error.getErrCode();
    }

    public String getErrorCode() {
        return errorCode;
    }
}
