/*
 * Holds a gender enum with Integer codes 0 to 2 and descriptions. It also holds a plain enum of
 * causes for invalidating a user's token, which has no fields.
 */
package com.tormeria.server.enums;

public class CommonEnums {

  /**
   * 性别
   */
  public enum GenderTypeEnum {

    UNKNOWNGENDER(0, "未知性别"),

    MALE(1, "男性"),

    FEMALE(2, "女性");

    GenderTypeEnum(Integer genderTypeValue, String genderTypeDesc) {
      this.value = genderTypeValue;
      this.desc = genderTypeDesc;
    }

    private Integer value;
    private String desc;

    public Integer getValue() {
      return value;
    }

    public String getDesc() {
      return desc;
    }
  }

  /**
   * 用户信息Token失效原因
   */
  public enum TokenInvalidCause {

    /**
     * With no code field, only the name or ordinal tells these apart, so inserting a constant
     * before others shifts the ordinals.
     */
    LOGIN, LOGOUT, CANCEL, UPDATE_ACCOUNT_NO, UPDATE_ACCOUNT_PASSWORD, ULINK_PATIENT

  }
}
