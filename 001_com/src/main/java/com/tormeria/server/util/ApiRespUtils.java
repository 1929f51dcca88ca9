/*
 * Builds success responses that always carry code 200 and the message 成功; the no-argument form
 * puts an empty string in the data slot instead of null.
 */
package com.tormeria.server.util;

public class ApiRespUtils {
    public static ApiRespVO getApiRespOfOk() {
        return new ApiRespVO(200, "成功", "");
    }

    public static ApiRespVO getApiRespOfOk(Object obj) {
        return new ApiRespVO(200, "成功", obj);
    }
}
