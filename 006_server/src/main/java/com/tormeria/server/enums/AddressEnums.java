/*
 * Holds two address enums, each with a short code and a description. DefaultAddress marks whether
 * an address is the default (YES is 1), and Status marks it normal (0) or deleted (1).
 */
package com.tormeria.server.enums;

/**
 * 地址相关枚举
 */
public class AddressEnums {

  public enum DefaultAddress{

    NO((short)0,"普通地址"),
    YES((short)1,"默认地址")

    ;

    private Short value;

    private String des;

    DefaultAddress(Short value,String des){
      this.value = value;
      this.des = des;
    }

    public Short getValue() {
      return this.value;
    }

    public String getDes() {
      return this.des;
    }
  }

  /**
   * 地址状态(正常/已删除)
   */
  public enum Status {
    NORMAL((short)0,"正常地址"),
    DELETE((short)1,"已删除地址");

    /**
     * Status stores and returns a primitive short, while DefaultAddress returns a boxed Short;
     * compare each one to match.
     */
    private short value;
    private String des;

    Status(short value,String des){
      this.value = value;
      this.des = des;
    }

    public short getValue() {
      return this.value;
    }

    public String getDes() {
      return this.des;
    }
  }
}
