/*
 * String codes for where an app login comes from: the cloud integrated management PC end, the mini
 * program, or a default value.
 */
package com.tormeria.server.constants;

/**
 * 登录相关常量
 */
public class LoginConstants {



    /**
     * app登录来源-云综合管理端（pc）
     */
    public static final String INTEGRATED_MANAGEMENT = "integrated_management";

    /**
     * app登录来源 小程序
     */
    public static final String SMALL_PROGRAM = "small_program";

    public static final String DEFAULT = "default";


}
