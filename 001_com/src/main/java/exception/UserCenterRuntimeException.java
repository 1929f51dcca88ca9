/*
 * Unchecked exception that pairs a message with an IError value, which handlers read through
 * getErrorEnum.
 */
package exception;

import com.tormeria.framework.response.IError;
import com.tormeria.server.conmon.enums.ErrorEnum;

public class UserCenterRuntimeException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    private IError errorEnum;

    /**
     * The message is the enum's own text; the other constructors take a message from the caller
     * instead.
     */
    public UserCenterRuntimeException(ErrorEnum errorEnum) {
        super(errorEnum.getMsg());
        this.errorEnum = errorEnum;
    }

    public UserCenterRuntimeException(ErrorEnum errorEnum, String message){
        super(message);
        this.errorEnum = errorEnum;
    }

    /**
     * The field is typed IError, so it takes the framework's default errors as well as ErrorEnum
     * values.
     */
    public UserCenterRuntimeException(IError.DefaultErrorEnum errorEnum, String message){
        super(message);
        this.errorEnum = errorEnum;
    }

    public IError getErrorEnum() {
        return errorEnum;
    }

    public void setErrorEnum(IError errorEnum) {
        this.errorEnum = errorEnum;
    }

}
