/*
 * Response body advice that rewrites error responses with a message for the current request
 * locale. Every controller return passes through beforeBodyWrite. The rewrite applies when i18n is
 * enabled or unset in ProjProperties and the body is a BaseResponse outside the Swagger endpoints;
 * in that case the error's errCode is looked up in MessageSource. A found translation produces a
 * new error response. Parameter-check errors, other-service errors and codes with no message are
 * returned untouched.
 */
package com.tormeria.server.interceptor;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tormeria.server.conmon.enums.ErrorEnum;
import com.tormeria.framework.response.BaseResponse;
import com.tormeria.framework.response.IError;
import com.tormeria.server.config.ProjProperties;

import java.util.Locale;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.MessageSource;
import org.springframework.context.i18n.LocaleContextHolder;
import org.springframework.core.MethodParameter;
import org.springframework.http.MediaType;
import org.springframework.http.server.ServerHttpRequest;
import org.springframework.http.server.ServerHttpResponse;
import org.springframework.web.bind.annotation.ControllerAdvice;
import org.springframework.web.servlet.mvc.method.annotation.ResponseBodyAdvice;

/**
 * 统一返回全局拦截
 */
@ControllerAdvice
public class LanguageNationalInterceptor implements ResponseBodyAdvice {
    private static final Logger log = LoggerFactory.getLogger(LanguageNationalInterceptor.class);
    @Autowired
    private MessageSource messageSource;

    @Autowired
    private ProjProperties projProperties;

    @Override
    public boolean supports(MethodParameter methodParameter, Class converterType) {
        // Accepts every return type and converter, and all filtering happens in beforeBodyWrite.
        return true;
    }

    @Override
    public Object beforeBodyWrite(Object body, MethodParameter methodParameter,
                                  MediaType mediaType, Class converterType,
                                  ServerHttpRequest serverHttpRequest, ServerHttpResponse serverHttpResponse) {

        // A null setting counts as enabled, so translation is on unless it is set to false.
        if(projProperties.getI18nEnabled()==null || projProperties.getI18nEnabled()){
            //不拦截swagger接口
            if(body instanceof BaseResponse && !serverHttpRequest.getURI().toString().contains("swagger") && !serverHttpRequest.getURI().toString().contains("v2/api-docs")){
                // The body is round-tripped through JSON into a raw BaseResponse, so its code
                // fields can be read whatever its generic type.
                BaseResponse<?> baseResponse = JSONObject.parseObject(JSON.toJSONString(body), BaseResponse.class);
                if (baseResponse != null) {
                    if (BaseResponse.ERROR.equals(baseResponse.getCode())) {
                        String errCode = baseResponse.getErrCode();
                        //参数校验失败及调用其他服务失败的不做国际化处理
                        if (IError.PARAM_CHECK_FAILD.getErrCode().equalsIgnoreCase(errCode) || ErrorEnum.OTHER_SERVICE_ERROR_DEFAULT_CODE.getErrCode().equals(errCode)) {
                            return body;
                        }else {
                            Locale locale = LocaleContextHolder.getLocale();
                            // The errCode also serves as the default message. An unknown code X
                            // therefore yields msg X, and the original body is kept.
                            String msg = messageSource.getMessage(errCode, null, errCode, locale);
                            log.info("节点----国际化:" + locale.getLanguage() + "---->errCode:" + errCode + "--->msg:" + msg);
                            // 找到对应的国际化信息时替换返回信息
                            if (!errCode.equalsIgnoreCase(msg)){
                                // Returns a new response, built from the enum that matches errCode
                                // and the translated text, in place of the original body.
                                BaseResponse error = BaseResponse.error(ErrorEnum.getEnum(errCode), msg);
                                log.info("节点----国际化返回响应:" + JSON.toJSONString(error));
                                return error;
                            }
                        }
                    }
                }
            }
        }
        return body;
    }

}
