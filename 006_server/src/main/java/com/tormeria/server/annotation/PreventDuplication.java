package com.tormeria.server.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 业务接口防重复提交
 */
@Target({ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface PreventDuplication {

    /**
     * 防重类型
     * @return
     */
    String value() default "value";

    /**
     * 缓存时长（单位秒）
     * @return 缓存时长
     */
    long expireSeconds() default 3;
}
