/*
 * Two enums of push settings: SmsPushEnum pairs each constant with a sign code and an SMS app
 * code, and PushTypeEnum gives the string value of each push channel. LoginProcess passes the
 * value of PushTypeEnum.SMS, "sms", as the configuration type when it looks up an app's SMS
 * settings.
 */
package com.tormeria.server.conmon.enums;

public class PushCenterEnums {

    public enum SmsPushEnum{
        BYCS("BYH_BY","EHOS_BYH"),
        SRCITYYS("SYT_SYT","EHOS_SYT"),
        LYCITYYS("LYT_LYT","EHOS_LYT"),
        HYT("HYT_HYT","EHOS_HYT"),
        NCEFY("NCEFY_NCEFY","EHOS_NCEFY"),
        CHDU("BYH_BY","EHOS_CHDU"),
        CLOUD("BYH_BY","EHOS_CLOUD"),
        BYH("BYH_BY","EHOS_BY"),
        ZRYH("BYH_BY","EHOS_ZRYH"),
        SHAD("BYH_BY","EHOS_SHAD");



        private String signCode;
        private String smsAppCode;

        SmsPushEnum(String signCode, String smsAppCode) {
            this.signCode = signCode;
            this.smsAppCode = smsAppCode;
        }

        private String getSignCode() {
            return signCode;
        }

        private String getSmsAppCode() {
            return smsAppCode;
        }

        /**
         * Compares appCode with each constant name, ignoring case, so "byh" finds BYH. An unknown
         * or null appCode matches nothing and throws a RuntimeException. The private getter with
         * the same name is an overload that takes no parameter.
         */
        public static String getSignCode(String appCode){
            PushCenterEnums.SmsPushEnum[] enums = PushCenterEnums.SmsPushEnum.values();
            for (PushCenterEnums.SmsPushEnum codeEnum : enums) {
                if(codeEnum.name().equalsIgnoreCase(appCode)){
                    return codeEnum.getSignCode();
                }
            }
            throw new RuntimeException("系统错误");
        }

        /**
         * Runs the same case-insensitive scan as getSignCode but returns the SMS app code. Several
         * constants share one sign code, so only this value tells them apart.
         */
        public static String getsmsAppCode(String appCode){
            PushCenterEnums.SmsPushEnum[] enums = PushCenterEnums.SmsPushEnum.values();
            for (PushCenterEnums.SmsPushEnum codeEnum : enums) {
                if(codeEnum.name().equalsIgnoreCase(appCode)){
                    return codeEnum.getSmsAppCode();
                }
            }
            throw new RuntimeException("系统错误");
        }

    }


    public enum PushTypeEnum{
        SMS("sms"),
        YOUMENGPUSH("youmengPush"),
        WECHATAPPLETS("weChatApplets");
        private  String value;

        PushTypeEnum(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

}
