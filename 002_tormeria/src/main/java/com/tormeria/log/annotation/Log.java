/*
 * Runtime-kept method annotation marking an operation for logging; type must be given, while value
 * and enable default to empty and true.
 */
package com.tormeria.log.annotation;

import com.tormeria.log.enums.LogActionType;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 操作日志
 */
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Log {

    String value() default "";

    boolean enable() default true;

    LogActionType type();
}
