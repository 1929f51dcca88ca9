package com.tormeria.server.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.springframework.web.bind.annotation.Mapping;

/**
 * 切面注解
 * 使用RSA 算法 对参数进行解密处理
 */

@Target(value = {ElementType.METHOD, ElementType.TYPE})
@Retention(value = RetentionPolicy.RUNTIME)
@Mapping
@Documented
public @interface RsaSecurityParameter {
    /**
     * 入参是否需要解密 默认需要解密
     */
    boolean inDecode() default true;

    /**
     * 返回值是否需要加密，默认不需要加密
     */
    boolean outEncode() default false;
}
