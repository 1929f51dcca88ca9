/*
 * Holds fixed values for SMS pushes: a default template code, the SMS type string and a default
 * user type of zero.
 */
package com.tormeria.server.conmon.constans;

public class PushCenterContants {
    /**
     * 短信模板默认编码
     */
    public static final String TEMPLATE_CODE = "czmm";
    /**
     * 短信类型
     */
    public static final String SMS_APP_TYPE = "ali";

    /**
     * 用户默认用户类型（0:云端用户）
     */
    public static final Short CUSTOMER_USER_TYPE = (short)0;
}
