/*
 * Holds SMS platform string constants and a customer user-type code; the private constructor
 * blocks instantiation.
 */
package com.tormeria.server.enums;

public class PushCenterContants {

  /**
   * 短信发送平台
   */
  public static final String SMS_APP_CODE = "EHOS_SR_DZ";
  public static final String SMS_APP_TYPE = "ali";


  private PushCenterContants() {
  }

  /**
   * 消息端类型
   */
  public static final Short CUSTOMER_USER_TYPE = 0;


}
