/*
 * Groups account-related codes as nested enums, each pairing a short code with a Chinese
 * description. Only ActiveEnum can turn a code back into a constant. Its static block fills a
 * HashMap keyed by code when the class initializes, and getByValue reads that map. It throws
 * IllegalArgumentException for an unknown code, and also for null, since HashMap.get(null) finds
 * no entry here.
 */
package com.tormeria.server.enums;

import java.util.HashMap;
import java.util.Map;

/**
 * 账号相关枚举
 */
public class AccountEnums {

  /**
   * 账号类型
   */
  public enum AccountTypeEnum {
    CELL_PHONE((short) 0, "手机号码"),
    EMAIL((short) 1, "邮箱地址"),
    IDENTIFICATION((short) 2, "证件号码"),
    CUSTOM((short) 3, "自定义");

    AccountTypeEnum(Short accountTypeValue, String accountTypeDesc) {
      this.value = accountTypeValue;
      this.desc = accountTypeDesc;
    }


    private Short value;
    private String desc;

    public Short getValue() {
      return value;
    }

    public String getDesc() {
      return desc;
    }
  }


  /**
   * 账号是否激活
   */
  public enum ActiveEnum {
    /**
     * 未激活
     */
    ACTIVE_NO((short) 0,"未激活"),
    /**
     * 已激活
     */
    ACTIVE_YES((short) 1,"已接受");

    /**
     * Kept as a primitive short. The constructor unboxes its Short argument and getValue boxes it
     * again.
     */
    private short value;
    private String desc;

    ActiveEnum(Short accountStatusValue, String accountStatusDesc) {
      this.value = accountStatusValue;
      this.desc = accountStatusDesc;
    }

    public Short getValue() {
      return value;
    }

    public String getDesc() {
      return desc;
    }

    public static ActiveEnum getByValue(Short value) {
      ActiveEnum result = valueMap.get(value);
      if (result == null) {
        throw new IllegalArgumentException("No element matches " + value);
      }
      return result;
    }

    /**
     * Static initializers run in source order after the enum constants exist. This field must stay
     * above the static block below, or the block would put into a null map.
     */
    private static Map<Short, ActiveEnum> valueMap = new HashMap<>();

    static {
      for (ActiveEnum e : ActiveEnum.values()) {
        // A duplicate code would overwrite the earlier entry. Codes 0 and 1 are distinct, so both
        // constants are reachable.
        valueMap.put(e.value, e);
      }
    }
  }


  /**
   * 账号状态
   */
  public enum AccountStatusEnum {
    /**
     * 未注册
     */
    NO_REGISTER((short) 6,"未注册"),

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
    CANCELLATION((short) 2, "注销");


    /**
     * Constants are declared out of numeric order, with NO_REGISTER (code 6) first, so ordinal()
     * does not match the code; use getValue when storing.
     */
    AccountStatusEnum(Short accountStatusValue, String accountStatusDesc) {
      this.value = accountStatusValue;
      this.desc = accountStatusDesc;
    }

    private short value;
    private String desc;

    public Short getValue() {
      return value;
    }

    public String getDesc() {
      return desc;
    }
  }

  /**
   * 账号操作类型
   */
  public enum AccountOperationEnum {

    /**
     * The long literals are cast to short; 0 to 8 fit without truncation.
     */
    REGISTER((short) 0L, "注册账号"),

    PERFECT_INFORMATION((short) 1L, "完善资料"),

    MODIFYING_DATA((short) 2L, "修改资料"),

    ACCOUNT_CANCELLATION((short) 3L, "账户注销"),

    UPDATE_PASSWORD((short) 4L, "修改密码"),

    UPDATE_USER_INFO((short) 5L, "修改个人资料"),

    UPDATE_ACCOUNT_NO((short) 6L, "修改登录帐号"),

    PROHIBIT_ACCOUNT((short) 7L,"禁用账户"),

    ENABLE_ACCOUNT((short) 8L,"启用账户");

    AccountOperationEnum(Short operationValue, String operationValueDesc) {
      this.value = operationValue;
      this.desc = operationValueDesc;
    }


    private Short value;
    private String desc;

    public Short getValue() {
      return value;
    }

    public String getDesc() {
      return desc;
    }
  }

  /**
   * 登录状态
   */
  public enum LoginTypeEnum {
    /**
     * Exposes its code through getType rather than getValue, unlike the other enums in this class.
     */
    LOGIN((short) 0, "登录"),
    LOGOUT((short) 1, "登出");

    LoginTypeEnum(Short loginType, String loginTypeDesc) {
      this.type = loginType;
      this.desc = loginTypeDesc;
    }

    private Short type;
    private String desc;

    public Short getType() {
      return type;
    }

    public String getDesc() {
      return desc;
    }
  }
}
