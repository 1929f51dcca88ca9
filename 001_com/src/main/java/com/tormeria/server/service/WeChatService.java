/*
 * Declares one operation that turns a WeChat login code into an open id.
 */
package com.tormeria.server.service;

public interface WeChatService {
    String getWeChatOpenId(String code);
}
