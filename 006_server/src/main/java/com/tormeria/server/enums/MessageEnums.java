package com.tormeria.server.enums;

/**
 * 消息相关枚举类
 */
public class MessageEnums {
}
