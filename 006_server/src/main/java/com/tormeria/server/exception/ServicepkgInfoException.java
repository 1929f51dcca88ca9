/*
 * Checked exception with an optional message; callers must declare or catch it.
 */
package com.tormeria.server.exception;

/**
 * <p>Description:服务包参数异常类 <p>
 *
 */
public class ServicepkgInfoException extends  Exception{
    public ServicepkgInfoException() {
    }

    public ServicepkgInfoException(String message) {
        super(message);
    }
}
