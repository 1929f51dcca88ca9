/*
 * Maps an application code to an SMS signature code and names the supported push channels. Each
 * SmsPushEnum constant pairs a sign code with an SMS app code. getSignCode(appCode) matches
 * appCode against the constant names, ignoring case, and returns that constant's sign code. It
 * throws RuntimeException when nothing matches.
 */
package com.tormeria.server.enums;

/**
 * 消息推送枚举类
 */
public class PushCenterEnums {

  /**
   * 短信推送签名码
   */
  public static final String BYH_BY = "BYH_BY";

  public enum SmsPushEnum {
    BYCS("BYH_BY", "EHOS_BYH"),
    SRCITYYS("SYT_SYT", "EHOS_SYT"),
    LYCITYYS("LYT_LYT", "EHOS_LYT"),
    HYT("HYT_HYT", "EHOS_HYT"),
    NCEFY("NCEFY_NCEFY", "EHOS_NCEFY"),
    CHDU("BYH_BY", "EHOS_CHDU"),
    CLOUD("BYH_BY","EHOS_CLOUD"),
    BYH("BYH_BY","EHOS_BY"),
    ZRYH("BYH_BY","EHOS_ZRYH"),
    SHAD("BYH_BY","EHOS_SHAD"),
    ;

    /**
     * 构造器
     *
     * @param smsAppCode 短信code
     * @param signCode   签名code
     */
    SmsPushEnum(String signCode, String smsAppCode) {
      // The first constructor argument is the sign code and the second is the SMS app code, as
      // written in each constant above.
      this.signCode = signCode;
      this.smsAppCode = smsAppCode;
    }

    private String signCode;

    private String smsAppCode;

    /**
     * This private instance getter shares its name with the public static lookup below; the two
     * differ only in their parameters.
     */
    private String getSignCode() {
      return signCode;
    }

    private String getSmsAppCode() {
      return smsAppCode;
    }


    /**
     * Matches on name(), not on smsAppCode. For example, "bycs" or "BYCS" returns "BYH_BY", a sign
     * code several constants share. A null appCode equals no name, so it also reaches the throw.
     */
    public static String getSignCode(String appCode) {
      SmsPushEnum[] enums = values();
      for (SmsPushEnum codeEnum : enums) {
        if (codeEnum.name().equalsIgnoreCase(appCode)) {
          return codeEnum.getSignCode();
        }
      }
      throw new RuntimeException("系统错误");
    }
  }

  public enum PushTypeEnum {
    SMS("sms"),
    YOUMENGPUSH("youmengPush"),
    WECHATAPPLETS("weChatApplets");

    private String value;

    PushTypeEnum(String value) {
      this.value = value;
    }

    public String getValue() {
      return this.value;
    }
  }


}
