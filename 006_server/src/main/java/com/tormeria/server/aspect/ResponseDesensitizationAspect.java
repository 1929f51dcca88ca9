package com.tormeria.server.aspect;

import com.tormeria.common.annotations.ResponseDesensitization;
import com.tormeria.common.utils.DesensitizationUtils;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

/**
 * 响应数据脱敏切面
 * 用于拦截带有@ResponseDesensitization注解的方法，对返回值进行脱敏处理
 */
@Aspect
@Component
public class ResponseDesensitizationAspect {
    
    /**
     * 日志记录器
     */
    private static final Logger log = LoggerFactory.getLogger(ResponseDesensitizationAspect.class);
    
    /**
     * 响应数据脱敏切面方法
     * 拦截带有@ResponseDesensitization注解的方法，对返回值进行脱敏处理
     * 
     * @param point 连接点，用于获取当前方法的执行信息
     * @param responseDesensitization 注解实例，用于获取注解的配置信息
     * @return 脱敏处理后的结果
     * @throws Throwable 执行方法时可能抛出的异常
     */
    @Around("@annotation(responseDesensitization)")
    public Object around(ProceedingJoinPoint point, ResponseDesensitization responseDesensitization) throws Throwable {
        // 检查是否启用脱敏
        if (!responseDesensitization.enabled()) {
            // With desensitization turned off, the target's result and any exception pass through
            // untouched.
            return point.proceed();
        }
        
        // 执行目标方法
        Object result = point.proceed();
        
        // Only the desensitizing step is guarded, so an exception thrown by the target method
        // still propagates to the caller.
        try {
            log.debug("开始对方法 {} 的返回值进行脱敏处理", point.getSignature().getName());
            
            // 在已人工设定需要脱敏的情况下，直接基于人工注解进行脱敏处理
            result = DesensitizationUtils.desensitize(result);
            
            log.debug("脱敏处理完成");
            
        } catch (Exception e) {
            // On failure the error is logged and rethrown, so the unmasked result never reaches
            // the caller.
            log.error("响应脱敏处理失败", e);
            // 脱敏失败时不返回原始结果
            throw e;
        }
        
        return result;
    }
}
