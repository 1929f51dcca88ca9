/*
 * Collects user-domain codes as nested enums, most pairing a short code with a Chinese
 * description. UserTypeEnum and UserStatusEnum turn a code back into a constant using Guava
 * Objects.equal, which compares boxed Shorts by value. Both throw UserCenterRuntimeException with
 * SYSTEM_ERROR when nothing matches. UserRelationEnum's lookup takes a primitive short and returns
 * null on a miss. PatientInfoStatusEnum is written to JSON as its numeric code.
 */
package com.tormeria.server.enums;

import com.tormeria.server.conmon.enums.ErrorEnum;
import com.tormeria.server.exception.UserCenterRuntimeException;
import com.fasterxml.jackson.annotation.JsonValue;
import com.google.common.base.Objects;

public class UserEnums {


    /**
     * 用户类型
     */
    public enum UserTypeEnum {

        PATIENT((short) 0, "患者"),

        DOCTOR((short) 1, "医生"),

        ORGAN((short) 2, "机构"),

        MANAGER((short) 3, "管理员"),

        COMMUNITY((short) 4, "社区管理员");


        UserTypeEnum(Short userTypeValue, String userTypeDesc) {
            this.userTypeValue = userTypeValue;
            this.userTypeDesc = userTypeDesc;
        }

        private Short userTypeValue;
        private String userTypeDesc;

        public Short getUserTypeValue() {
            return userTypeValue;
        }

        public String getUserTypeDesc() {
            return userTypeDesc;
        }

        /**
         * For example, (short) 3 returns MANAGER. Every stored code is non-null, so a null
         * argument matches nothing and throws instead of returning null.
         */
        public static UserTypeEnum getByTypeValue(Short typeValue) {
            for (UserTypeEnum userTypeEnum : UserTypeEnum.values()) {
                if (Objects.equal(userTypeEnum.userTypeValue, typeValue)) {
                    return userTypeEnum;
                }
            }
            throw new UserCenterRuntimeException(ErrorEnum.SYSTEM_ERROR);
        }
    }


    /**
     * 用户账号状态
     */
    public enum UserStatusEnum {

        /**
         * 正常
         */
        NORMAL((short) 0, "正常"),

        /**
         * 禁用
         */
        PROHIBIT((short) 1, "禁用"),

        /**
         * 注销
         */
        CANCELLATION((short) 2, "注销"),

        /**
         * 未完善账户资料
         */
        IMPERFECT((short) 3, "未完善账户资料");


        private Short userStatusValue;
        private String userStatusValueDesc;

        public Short getUserStatusValue() {
            return userStatusValue;
        }

        public String getUserStatusValueDesc() {
            return userStatusValueDesc;
        }

        UserStatusEnum(Short userStatusValue, String userStatusValueDesc) {
            this.userStatusValue = userStatusValue;
            this.userStatusValueDesc = userStatusValueDesc;
        }

        /**
         * Codes 0 to 3 resolve to NORMAL through IMPERFECT. Any other code, or null, throws, so
         * callers get either a constant or an exception, never null.
         */
        public static UserStatusEnum getByStatusValue(Short statusValue) {
            for (UserStatusEnum userStatusEnum : UserStatusEnum.values()) {
                if (Objects.equal(userStatusEnum.userStatusValue, statusValue)) {
                    return userStatusEnum;
                }
            }
            throw new UserCenterRuntimeException(ErrorEnum.SYSTEM_ERROR);
        }
    }


    /**
     * 当前用户行为
     * 登录注册
     */
    public enum UserActionEnum {
        /**
         * These carry no code or description, so each action is known only by its name or ordinal.
         */
        LOGIN,
        LOGOUT,
        CANCEL,
        /**
         * 未完善资料
         */
        IMPERFECT
    }


    /**
     * 实名认证状态
     */
    public enum RealnameStatusEnum {

        /**
         * 未实名
         */
        UNREALNAME((short) 0, "未实名"),

        /**
         * 等待审核
         */
        WAITCONFIRM((short) 1, "待审核"),

        /**
         * 已实名
         */
        REALNAMED((short) 2, "已实名"),

        /**
         * This IMPERFECT means the review failed, with code 3. It shares its name and code with
         * UserStatusEnum.IMPERFECT but is a separate constant.
         */
        IMPERFECT((short) 3, "审核失败");


        private Short realnameStatus;

        private String realnameStatusDesc;


        public Short getRealnameStatus() {
            return realnameStatus;
        }

        RealnameStatusEnum(Short realnameStatus, String realnameStatusDesc) {
            this.realnameStatus = realnameStatus;
            this.realnameStatusDesc = realnameStatusDesc;
        }

        public String getRealnameStatusDesc() {
            return realnameStatusDesc;
        }
    }


    /**
     * 患者关系枚举
     */
    public enum UserRelationEnum {

        MYSELF((short) 0, "本人"),

        OTHER((short) 1, "其他亲属"),

        COUPLE((short) 2, "夫妻"),

        CHILD((short) 3, "子女"),

        BROTHERSANDSISTERS((short) 4, "兄弟姐妹"),

        FRIEND((short) 5, "朋友"),

        PARENTS((short) 6, "父母");


        private Short userRelation;

        private String userRelationDesc;

        UserRelationEnum(Short userRelation, String userRelationDesc) {
            this.userRelation = userRelation;
            this.userRelationDesc = userRelationDesc;
        }


        /**
         * Compares by unboxing each stored Short against the primitive argument. For example,
         * (short) 2 returns COUPLE, while 9 returns null, so callers must check for null.
         */
        public static UserRelationEnum getEnumByCode(short code) {

            for (UserRelationEnum userRelationEnum : UserRelationEnum.values()) {
                if (userRelationEnum.getUserRelation() == code) {
                    return userRelationEnum;
                }
            }

            return null;
        }

        public Short getUserRelation() {
            return userRelation;
        }

        public String getUserRelationDesc() {
            return userRelationDesc;
        }
    }


    /**
     * 用户与就诊人关系 枚举
     */
    public enum PatientInfoStatusEnum {

        BINDING((short) 0, "绑定，可用"),

        UNBINGDING((short) 1, "解绑，不可用");


        private Short binding;

        private String bindingDesc;

        PatientInfoStatusEnum(Short binding, String bindingDesc) {
            this.binding = binding;
            this.bindingDesc = bindingDesc;
        }

        /**
         * Jackson writes a constant as this Short rather than its name, so BINDING becomes 0 in
         * JSON.
         */
        @JsonValue
        public Short getBinding() {
            return binding;
        }

        public String getBindingDesc() {
            return bindingDesc;
        }
    }

    /**
     * 查询结果枚举
     */
    public enum QueryResultEnum {

        /**
         * SUCCESS is 1 and FAIL is 0, so each ordinal is the reverse of its code; use getResult,
         * not ordinal.
         */
        SUCCESS((short) 1, "查询到合法结果"),

        FAIL((short) 0, "未查询到或查询结果不合法");


        private Short result;

        private String resultDesc;

        public Short getResult() {
            return result;
        }

        public String getResultDesc() {
            return resultDesc;
        }

        QueryResultEnum(Short result, String resultDesc) {
            this.result = result;
            this.resultDesc = resultDesc;
        }
    }


    /**
     * Every description is the empty string, so only the codes 0 to 2 tell the operators apart.
     */
    public enum PatientOperatorEnum {

        /**
         * 用户操作
         */
        USER((short) 0, ""),

        /**
         * 管理后台操作
         */
        MANAGER((short) 1, ""),

        /**
         * 账户注销操作
         */
        ACCOUNT_CANCEL((short) 2, "");


        private Short userType;
        private String userTypeDesc;

        public Short getUserType() {
            return userType;
        }

        public String getUserTypeDesc() {
            return userTypeDesc;
        }

        PatientOperatorEnum(Short userType, String userTypeDesc) {
            this.userType = userType;
            this.userTypeDesc = userTypeDesc;
        }
    }
}
