package com.tormeria.server.util;

/**
 * 所有异常的父类
 */
public abstract class BaseException extends RuntimeException {

}
