/*
 * Defines the code-and-message contract that BaseResponse.error reads, with DefaultErrorEnum as
 * the built-in set; four entries are re-exported as interface constants so callers can write
 * IError.DATA_ERROR.
 */
package com.tormeria.framework.response;

/**
 * An error with a code and a message, carried by {@link BaseResponse#error(IError)}.
 */
public interface IError {

    DefaultErrorEnum FEIGN_FAIL = DefaultErrorEnum.FEIGN_FAIL;
    DefaultErrorEnum DATA_ERROR = DefaultErrorEnum.DATA_ERROR;
    DefaultErrorEnum DATA_NOT_EXIST = DefaultErrorEnum.DATA_NOT_EXIST;
    DefaultErrorEnum PARAM_CHECK_FAILD = DefaultErrorEnum.PARAM_CHECK_FAILD;

    String getErrCode();

    String getMsg();

    enum DefaultErrorEnum implements IError {
        /**
         * SYSTEM_ERROR is the fallback of BaseResponse.error(String) and is the one entry with no
         * shortcut constant above.
         */
        SYSTEM_ERROR("9999", "系统异常"),
        FEIGN_FAIL("9001", "服务调用失败"),
        DATA_ERROR("9002", "数据错误"),
        DATA_NOT_EXIST("9003", "数据不存在"),
        PARAM_CHECK_FAILD("9004", "参数校验失败");

        private final String errCode;
        private final String msg;

        DefaultErrorEnum(String errCode, String msg) {
            this.errCode = errCode;
            this.msg = msg;
        }

        @Override
        public String getErrCode() {
            return errCode;
        }

        @Override
        public String getMsg() {
            return msg;
        }
    }
}
