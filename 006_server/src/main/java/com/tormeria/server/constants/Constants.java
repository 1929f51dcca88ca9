package com.tormeria.server.constants;

/**
 * 常量类（业务相关）
 */
public class Constants {

    /**
     * 小程序AccessToken缓存Key前缀
     */
    public static final String WX_ACCESS_TOKEN_KEY_PREFIX  = "wx_access_token_key_";

    /**
     * 短信平台短信发送地址
     */
    public static final String DYSJPT_SMS_URL = "https://sms-gateway.example/index.php/index/index/sendtohos";


    /**
     * 自定义线程池名称
     */
    public static final String FIXED_THREAD_POOL = "customThreadPool";

}
