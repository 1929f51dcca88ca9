/*
 * Kinds of liked object, each with its stored integer code; articles use 1.
 */
package com.tormeria.server.enums;

/**
 * 点赞对象类型
 */
public enum LikeTypeEnum {

    ARTICLE_LIKE(1);

    private final Integer value;

    LikeTypeEnum(Integer value) {
        this.value = value;
    }

    public Integer getValue() {
        return value;
    }
}
