/*
 * Defines card enums that carry only a description: bind status, where a card was signed up, and
 * who performed a card operation. Each one has a static getDesc(code) that scans values() and
 * returns the matching constant's description. It returns an empty string when no constant
 * matches.
 */
package com.tormeria.server.enums;

/**
 * 就诊卡相关枚举
 */
public class CardEnums {

    public enum CardBindStatus {

        UNBIND("解绑"),
        BIND("绑定");

        private String desc;

        CardBindStatus(String desc){
            this.desc = desc;
        }

        public String getDesc() {
            return desc;
        }

        /**
         * Overloads the instance getDesc through its parameter. type.equals(null) is false for
         * every constant, so a null argument falls through to the empty-string return rather than
         * throwing.
         */
        public static String getDesc(CardBindStatus code){
            for (CardBindStatus type : CardBindStatus.values()){
                if(type.equals(code)){
                    return type.getDesc();
                }
            }
            return "";
        }
    }

    public enum CardSignType {

        REGISTER("注册"),
        WINDOW("窗口办理"),
        SELF_SERVICE_MACHINE("自助机"),
        OTHER("其他");

        private String desc;

        CardSignType(String desc){
            this.desc = desc;
        }

        public String getDesc() {
            return desc;
        }

        public static String getDesc(CardSignType code){
            for (CardSignType type : CardSignType.values()){
                if(type.equals(code)){
                    return type.getDesc();
                }
            }
            return "";
        }
    }
    /**
     * Its constant names are the same as UserEnums.PatientOperatorEnum, but this enum has no
     * numeric code.
     */
    public enum CardOperiteUserType {
        USER("用户"),
        MANAGER("管理员"),
        ACCOUNT_CANCEL("账户注销");

        private String desc;

        CardOperiteUserType(String desc){
            this.desc = desc;
        }

        public String getDesc() {
            return desc;
        }

        public static String getDesc(CardOperiteUserType code){
            for (CardOperiteUserType type : CardOperiteUserType.values()){
                if(type.equals(code)){
                    return type.getDesc();
                }
            }
            return "";
        }
    }
}
