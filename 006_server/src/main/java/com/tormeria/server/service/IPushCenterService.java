/*
 * Declares sending and checking codes by SMS and by mail. The three send variants share
 * SmsSendAuthCodeReqVO and SmsSendAuthCodeRspVO, and the two with Md5 in their names also take a
 * password string ahead of the request. The verify and mail calls return a raw BaseResponse, so
 * their payload type is not fixed here.
 */
package com.tormeria.server.service;

import com.tormeria.common.pojo.vo.push.MailSendReqVo;
import com.tormeria.common.pojo.vo.push.MailVerificationReqVo;
import com.tormeria.common.pojo.vo.push.SmsSendAuthCodeReqVO;
import com.tormeria.common.pojo.vo.push.SmsSendAuthCodeRspVO;
import com.tormeria.common.pojo.vo.push.SmsVerifiAuthcodeReqVo;
import com.tormeria.framework.response.BaseResponse;

public interface IPushCenterService {
    /***
     * 发送验证码
     */
    BaseResponse<SmsSendAuthCodeRspVO>   sendAuthCode (SmsSendAuthCodeReqVO smsSendAuthCodeReqVO);
    /***
     * MD5字符加密
     */
    BaseResponse<SmsSendAuthCodeRspVO>   sendAuthCodeWithMd5(String password ,SmsSendAuthCodeReqVO smsSendAuthCodeReqVO);


    /***
     * MD5字符串加密2.0
     */

    BaseResponse<SmsSendAuthCodeRspVO>   sendAuthCodeWithMd5V2(String password ,SmsSendAuthCodeReqVO smsSendAuthCodeReqVO);
    /**
*@description:短信验证码校验
*@param: [smsVerifiAuthcodeReqVo]
*@return: com.tormeria.framework.response.BaseResponse
**/
    BaseResponse verifialismsauthcode(SmsVerifiAuthcodeReqVo smsVerifiAuthcodeReqVo);
/***
 * 邮箱发送接口
 */
    BaseResponse mailSend(MailSendReqVo mailSendReqVo);
/***
 * 邮箱验证码校验
 */
BaseResponse mailVerify(MailVerificationReqVo mailVerificationReqVo);
}
