/*
 * Kinds of change an operation log entry records: add or update.
 */
package com.tormeria.log.enums;

/**
 * 操作日志的动作类型
 */
public enum LogActionType {
    ADD,
    UPDATE
}
