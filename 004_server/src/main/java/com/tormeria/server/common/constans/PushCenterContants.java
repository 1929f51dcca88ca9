/*
 * Fixed codes sent with push center requests: the SMS template, the SMS app type and the customer
 * user type.
 */
package com.tormeria.server.common.constans;

public class PushCenterContants {
    /**短信模板编码*/
    public static final String TEMPLATE_CODE = "czmm";
    /**短信模板类型*/
    public static final String SMS_APP_TYPE = "ali";
    /**推送中心用户类型*/
    public static final Short CUSTOMER_USER_TYPE = 0;

}
