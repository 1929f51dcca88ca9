/*
 * Unchecked exception that carries an IError code object next to its message, so a handler can
 * read both the text and the error value through getErrorEnum.
 */
package com.tormeria.server.exception;

import com.tormeria.server.conmon.enums.ErrorEnum;
import com.tormeria.framework.response.IError;

/**
 * 用户中心运行时异常类
 *
 */
public class UserCenterRuntimeException extends RuntimeException{
    private static final long serialVersionUID = 1L;

    private IError errorEnum;

    public UserCenterRuntimeException(ErrorEnum errorEnum) {
        // The message comes from the enum itself, so a null errorEnum fails here when getMsg is
        // called.
        super(errorEnum.getMsg());
        this.errorEnum=errorEnum;
    }

    public UserCenterRuntimeException(ErrorEnum errorEnum,String msg) {
        // The text passed in by the caller replaces the enum's own message, and the enum is kept
        // only as the error code.
        super(msg);
        this.errorEnum=errorEnum;
    }

    public UserCenterRuntimeException(IError.DefaultErrorEnum errorEnum, String msg) {
        super(msg);
        this.errorEnum = errorEnum;
    }

    public IError getErrorEnum() {
        return errorEnum;
    }

    public void setErrorEnum(IError errorEnum) {
        this.errorEnum = errorEnum;
    }
}
