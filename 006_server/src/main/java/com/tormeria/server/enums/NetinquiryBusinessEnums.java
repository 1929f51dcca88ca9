/*
 * Holds one enum of doctor registration check outcomes, coded 0 to 3. They run from not registered
 * through registered with a matching bound doctor ID. No lookup by code is given.
 */
package com.tormeria.server.enums;

/**
 * 业务相关枚举类
 */
public class NetinquiryBusinessEnums {

  /**
   * 医生注册校验类型
   */
  public enum DoctorRegisterVerifTypeEnum{

    NO_REGISTER((short) 0,"未注册"),

    NO_BIND_DOCTOR_ID((short) 1,"已注册但未绑定医生"),

    DOCTOR_ID_NOT_SAME((short) 2,"已注册且绑定医生,但医生ID不匹配"),

    DOCTOR_ID_IS_SAME((short) 3,"已注册且绑定医生,医生ID匹配");

    private Short value;
    private String desc;

    DoctorRegisterVerifTypeEnum(Short value, String desc) {
      this.value = value;
      this.desc = desc;
    }

    public Short getValue() {
      return value;
    }

    public String getDesc() {
      return desc;
    }
  }

}
