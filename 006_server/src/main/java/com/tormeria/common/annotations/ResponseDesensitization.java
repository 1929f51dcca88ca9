/*
 * Serializer in DesensitizationUtils checks only whether the matched handler method carries this
 * annotation, and if so writes @Desensitized strings unmasked.
 */
package com.tormeria.common.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 对方法返回值脱敏（ResponseDesensitizationAspect）
 */
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface ResponseDesensitization {

    boolean enabled() default true;
}
