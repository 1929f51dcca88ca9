/*
 * Spring MVC interceptor that decides whether a request may reach its controller method, based on
 * an AccessCheck annotation. preHandle finds the annotation on the method first and then on the
 * class, and maps its type to allow or deny. For token-protected types it reads the accessToken
 * header and asks IAccessTokenService to validate it. A denial or an exception writes a JSON
 * NO_PERMISSION body through buildErrorResponse and returns false, so the handler is skipped.
 * getRequestParams only supplies log output, and handlers that are not HandlerMethods, or that
 * have no annotation, pass without checks.
 */
package com.tormeria.server.interceptor;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.tormeria.server.conmon.enums.ErrorEnum;
import com.tormeria.common.pojo.annotation.AccessCheck;
import com.tormeria.framework.response.BaseResponse;
import com.tormeria.server.service.IAccessTokenService;

import java.io.IOException;
import java.io.PrintWriter;
import java.lang.reflect.Method;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.method.HandlerMethod;
import org.springframework.web.servlet.handler.HandlerInterceptorAdapter;

/**
 * 接口权限控制拦截器
 *
 */
public class ApiAccessInterceptor extends HandlerInterceptorAdapter {

    private final Logger log = LoggerFactory.getLogger(this.getClass());

    @Autowired
    private IAccessTokenService accessTokenService;
    /**
     * 接口权限服务方校验的字段名称
     */
    private static final String AUTHORIZATION_FIELD = "accessToken";

    @Override
    public boolean preHandle(HttpServletRequest request, HttpServletResponse response, Object handler) throws Exception {
        // Only controller-method handlers are checked. Static resources and other handler types
        // fall through to the return true at the end.
        if (handler instanceof HandlerMethod) {
            HandlerMethod handlerMethod = (HandlerMethod) handler;
            Class<?> clazz = handlerMethod.getBeanType();
            Method method = handlerMethod.getMethod();
            try {
                if (clazz == null || method == null) {
                    return true;
                }
                boolean isClassAnnotation = clazz.isAnnotationPresent(AccessCheck.class);
                boolean isMethodAnnotation = method.isAnnotationPresent(AccessCheck.class);
                // 方法上的注解优先，其次使用类上的注解
                AccessCheck secure = null;
                // A method-level annotation overrides the class-level one. For example, a class
                // marked OPEN_API with a method marked ADMIN_API is checked as ADMIN_API.
                if (isMethodAnnotation) {
                    secure = method.getAnnotation(AccessCheck.class);
                } else if (isClassAnnotation) {
                    secure = clazz.getAnnotation(AccessCheck.class);
                } else {
                    // 如果类上面和方法上面都没有权限注解，默认放行
                    return true;
                }
                // Starts as deny, so any enum value not listed here reaches the empty default
                // branch and the request is rejected.
                boolean allow = false;
                switch (secure.value()) {
                    case OPEN_API:
                        // 对外提供的openAPI接口,不校验token
                        allow = true;
                        break;
                    case ACCESS_TOKEN_API:
                        // 校验请求头中的accesstoken
                        allow = checkAccessToken(request, method);
                        log.info("权限token校验接口 ACCESS_TOKEN_API 校验结果：" + allow);
                        break;
                    case BIZ_API:
                        // 内部调用的业务API接口,当前不做校验
                        allow = true;
                        break;
                    case ADMIN_API:
                        // 后台管理系统API，校验请求头中的accesstoken
                        allow = checkAccessToken(request, method);
                        break;
                    default:
                }
                if (allow) {
                    return true;
                }
                // The body is written before returning false. Spring then skips the controller,
                // and this JSON is what the client receives.
                buildErrorResponse(response);
                return false;
            } catch (Exception e) {
                // Any exception from the annotation lookup or the token service counts as a denial
                // and is not propagated.
                buildErrorResponse(response);
                log.error("权限校验产生异常,访问接口名称[{}],请求参数[{}]", method.getName(), getRequestParams(request), e);
                return false;
            }
        }
        return true;
    }

    /**
     * 构建没有权限返回结果
     *
     * @param response
     * @return void
     */
    private void buildErrorResponse(HttpServletResponse response) throws IOException {
        // The encoding is set before getWriter, so the writer encodes the JSON as UTF-8. This
        // method sets no HTTP status, so the denial shows only in the body.
        response.setCharacterEncoding("utf-8");
        response.setContentType("application/json; charset=utf-8");
        PrintWriter writer = response.getWriter();
        // WriteNullStringAsEmpty makes null string fields of the BaseResponse serialize as empty
        // strings instead of null.
        writer.write(JSON.toJSONString(BaseResponse.error(ErrorEnum.NO_PERMISSION), SerializerFeature.WriteNullStringAsEmpty));
        writer.close();
    }

    /**
     * 校验合法性
     *
     * @param request
     * @param method
     * @return boolean
     */
    private boolean checkAccessToken(HttpServletRequest request, Method method) {
        String accessToken = request.getHeader(AUTHORIZATION_FIELD);
        String interfaceName = method.getName();
        // A missing, empty or whitespace-only header fails here, before the token service is
        // called.
        if (StringUtils.isBlank(accessToken)) {
            log.error("请求中未获取到AccessToken,访问接口名称[{}],请求参数[{}]", interfaceName, getRequestParams(request));
            return false;
        }
        // Validity rests only on the service's isSuccess flag, and the payload of the response is
        // ignored.
        BaseResponse baseResponse = accessTokenService.validateAccessToken(accessToken);
        if (!baseResponse.isSuccess()) {
            log.error("AccessToken合法性校验失败,访问接口名称[{}],请求参数[{}]", interfaceName, getRequestParams(request));
            return false;
        }
        return true;
    }

    /**
     * 获取 request 请求中的参数
     *
     * @param request
     * @return java.util.Map<java.lang.String, java.lang.String>
     */
    private Map<String, String> getRequestParams(HttpServletRequest request) {
        // Keeps one value per parameter name. For a repeated name such as a=1&a=2, getParameter
        // returns only the first value, so the log shows a=1.
        Enumeration<String> names = request.getParameterNames();
        Map<String, String> map = new HashMap<>();
        while (names.hasMoreElements()) {
            String paraKey = names.nextElement();
            String paraValue = request.getParameter(paraKey);
            map.put(paraKey, paraValue);
        }
        return map;
    }


}
