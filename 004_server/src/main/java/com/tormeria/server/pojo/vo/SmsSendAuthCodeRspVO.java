/*
 * Carries the reply after a verification SMS is sent: how long the code stays valid and the key
 * that must be passed back when the code is checked.
 */
package com.tormeria.server.pojo.vo;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

/**
 * <p>
 * 医道系统发送验证码返回参数
 * </p>
 *
 */
@Data
@EqualsAndHashCode
@ToString
public class SmsSendAuthCodeRspVO {

   /**
    * Under the formula in the example, five minutes gives 5 × 60 × 1000 = 300000 milliseconds.
    */
   @ApiModelProperty(value = "有效时间：毫秒",example = " 毫秒数： 公式=5m*60s*1000ms ")
   private long effTime;

   @ApiModelProperty(value = "发送验证码短信成功后返回，验证时需要传递到通知服务系统",example = "发送验证码短信成功后返回，验证时需要传递到通知服务系统")
   private String authKey;

   public long getEffTime() {
      return this.effTime;
   }
   
   public String getAuthKey() {
      return this.authKey;
   }
   
   public void setEffTime(final long effTime) {
       this.effTime = effTime;
   }
   
   public void setAuthKey(final String authKey) {
       this.authKey = authKey;
   }
}
