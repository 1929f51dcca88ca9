/*
 * Turns exceptions thrown from controllers into BaseResponse error bodies while always sending
 * HTTP 200, so callers must read the error code in the body rather than the status. Spring picks
 * the handler whose exception type is the closest match, so the specific handlers take precedence
 * and the Exception handler only catches the rest. Each handler logs the request URI before
 * building the response.
 */
package com.tormeria.server.config;

import com.tormeria.server.conmon.enums.ErrorEnum;
import com.tormeria.framework.response.BaseResponse;
import com.tormeria.framework.response.IError;
import com.tormeria.server.exception.BusinessException;
import com.tormeria.server.exception.UserCenterRuntimeException;

import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.http.HttpStatus;
import org.springframework.validation.BindingResult;
import org.springframework.validation.ObjectError;
import org.springframework.web.bind.MethodArgumentNotValidException;
import org.springframework.web.bind.MissingServletRequestParameterException;
import org.springframework.web.bind.annotation.ControllerAdvice;
import org.springframework.web.bind.annotation.ExceptionHandler;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.ResponseStatus;

@ControllerAdvice
public class GlobalDefaultExceptionHandler {

    private static final Logger logger = LoggerFactory.getLogger(GlobalDefaultExceptionHandler.class);

    /**
     * Fallback for anything without a closer handler; the client gets only the generic
     * unknown-error code, never the exception text.
     */
    @ExceptionHandler(value = Exception.class)
    @ResponseBody
    @ResponseStatus(HttpStatus.OK)
    public BaseResponse<String> handleException(HttpServletRequest req, Exception ex){
        logger.error("系统错误！uri:{},错误信息:{}", req.getRequestURI(), ex);
        return BaseResponse.error(ErrorEnum.SYSYTEM_UNKNOW);
    }

    @ExceptionHandler(value = BusinessException.class)
    @ResponseBody
    @ResponseStatus(HttpStatus.OK)
    public BaseResponse<String> handleBusinessException(HttpServletRequest req, BusinessException ex) {
        logger.error("业务异常！uri:[{}],错误信息:[{}]", req.getRequestURI(), ex.getMessage());
        // The error enum is looked up from the exception's numeric code, while the response
        // message is the exception's own message rather than the enum's text.
        return BaseResponse.error(ErrorEnum.getEnum(ex.getErrorCode()), ex.getMessage());
    }

    @ExceptionHandler(UserCenterRuntimeException.class)
    @ResponseBody
    @ResponseStatus(HttpStatus.OK)
    public BaseResponse<String> handleRUserCenterExcepition(HttpServletRequest req, UserCenterRuntimeException ex) {
        // The enum and the message are printed back to back inside one pair of brackets.
        logger.error("用户中心自定义运行期异常！uri:[{}],错误信息:[{}{}]", req.getRequestURI(), ex.getErrorEnum(), ex.getMessage());
        return BaseResponse.error(ex.getErrorEnum(), ex.getMessage());
    }

    @ExceptionHandler(value = MissingServletRequestParameterException.class)
    @ResponseBody
    @ResponseStatus(HttpStatus.OK)
    public BaseResponse<String> handlerMissingParameterExcepition(HttpServletRequest req, MissingServletRequestParameterException ex) {
        logger.error("参数缺失异常！uri:[{}],错误信息:[{}]", req.getRequestURI(), ex.getMessage());
        // Spring's message, which names the missing parameter, is returned to the client as is.
        return BaseResponse.error(ErrorEnum.MISSING_PARAMETER, ex.getMessage());
    }

    /**
     * Joins the default message of every binding error, field and global, with commas; for
     * example, the errors "name required" and "age invalid" produce "name required,age invalid".
     */
    @ExceptionHandler(value = MethodArgumentNotValidException.class)
    @ResponseBody
    @ResponseStatus(HttpStatus.OK)
    public BaseResponse<String> handleParamCheckExcepion(HttpServletRequest req, MethodArgumentNotValidException ex) {
        BindingResult bindingResult = ex.getBindingResult();
        StringBuilder paramErrorMsg = new StringBuilder();
        if (bindingResult.hasErrors()) {
            List<ObjectError> allErrors = bindingResult.getAllErrors();

            for (ObjectError objectError : allErrors) {
                String msg = objectError.getDefaultMessage();
                // The first message is appended without a leading comma; a null default message is
                // appended as the text "null".
                if (paramErrorMsg.length() == 0) {
                    paramErrorMsg.append(msg);
                } else {
                    paramErrorMsg.append(',').append(msg);
                }
            }
        }
        logger.error("参数校验失败! uri:{},错误信息:{}", req.getRequestURI(), paramErrorMsg.toString());
        // If the binding result held no errors, the message sent is an empty string.
        return BaseResponse.error(IError.PARAM_CHECK_FAILD, paramErrorMsg.toString());
    }
}
