/*
 * value has no default, so each use must pick one of the four PermissionType levels; runtime
 * retention keeps it readable by reflection on classes and methods.
 */
package com.tormeria.common.pojo.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 接口权限类型，由 ApiAccessInterceptor 校验
 */
@Target({ElementType.TYPE, ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
public @interface AccessCheck {

    PermissionType value();

    enum PermissionType {
        OPEN_API, ACCESS_TOKEN_API, BIZ_API, ADMIN_API
    }
}
