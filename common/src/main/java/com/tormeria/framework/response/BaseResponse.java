/*
 * Builds every service reply: success factories set the success code, the message "success" and
 * optional data, and error factories set the error code, a message and an IError's errCode, with
 * SYSTEM_ERROR ("9999") when only a message is given.
 */
package com.tormeria.framework.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * The response body of every service: code "1" is a success, "0" an error.
 */
@Data
@NoArgsConstructor
@JsonIgnoreProperties(ignoreUnknown = true)
public class BaseResponse<T> {

    public static final String SUCCESS = "1";
    public static final String ERROR = "0";

    private String code;
    private String errCode;
    private String msg;
    private T data;

    public BaseResponse(String code, String msg, T data) {
        this.code = code;
        this.msg = msg;
        this.data = data;
    }

    public static <T> BaseResponse<T> success() {
        return success(null);
    }

    public static <T> BaseResponse<T> success(T data) {
        return new BaseResponse<>(SUCCESS, "success", data);
    }

    public static <T> BaseResponse<T> error(String msg) {
        return error(IError.DefaultErrorEnum.SYSTEM_ERROR, msg);
    }

    public static <T> BaseResponse<T> error(IError error) {
        // The message comes from the error itself, so error(IError.DATA_NOT_EXIST) yields code
        // "0", errCode "9003" and that entry's message.
        return error(error, error.getMsg());
    }

    public static <T> BaseResponse<T> error(IError error, String msg) {
        BaseResponse<T> response = new BaseResponse<>(ERROR, msg, null);
        response.setErrCode(error.getErrCode());
        return response;
    }

    public boolean isSuccess() {
        // The constant is compared first, so a null code, as after the no-argument constructor,
        // reads as not successful instead of throwing.
        return SUCCESS.equals(code);
    }
}
