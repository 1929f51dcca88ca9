/*
 * Declares the account endpoints under /account that a controller implements: sign-in, sign-out,
 * credential changes, checks and registration. Every method is a POST that answers a BaseResponse,
 * and most return only a BaseIdRespVO. Four methods also take an access token, and an implementing
 * class must keep each parameter order exactly as declared.
 */
package com.tormeria.common;

import com.tormeria.common.pojo.login.CheckAccountRepeatReqVO;
import com.tormeria.common.pojo.login.CheckAccountRepeatRespVO;
import com.tormeria.common.pojo.login.WeChatLoginReqVO;
import com.tormeria.common.pojo.login.WechatRespVO;
import com.tormeria.common.pojo.vo.AccountLoginReqVO;
import com.tormeria.common.pojo.vo.AccountLogoutReqVO;
import com.tormeria.common.pojo.vo.AccountNoUpdateReqVO;
import com.tormeria.common.pojo.vo.AccountOperateBaseReqVO;
import com.tormeria.common.pojo.vo.AccountPasswordUpdateReqVO;
import com.tormeria.common.pojo.vo.AccountRegisterReqVO;
import com.tormeria.common.pojo.vo.BaseIdRespVO;
import com.tormeria.common.pojo.vo.CloudAccountLoginReqVO;
import com.tormeria.common.pojo.vo.DoctorAppLoginRespVO;
import com.tormeria.common.pojo.vo.ResetPasswordReqVO;
import com.tormeria.common.pojo.vo.WxAppletReqVO;
import com.tormeria.framework.response.BaseResponse;

import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;

/**
 * 用户中心账户接口
 */
@RequestMapping("/account")
public interface AccountApi {

    /**
     * Both logins answer with DoctorAppLoginRespVO; quickLogin takes the cloud account request and
     * doctorLogin the plain account request.
     */
    @PostMapping("/quickLogin")
    BaseResponse<DoctorAppLoginRespVO> quickLogin(CloudAccountLoginReqVO cloudAccountLoginReqVO);

    @PostMapping("/doctorLogin")
    BaseResponse<DoctorAppLoginRespVO> doctorLogin(AccountLoginReqVO accountLoginReqVO);

    /**
     * logout takes the token before its request object, while accountCancel, updatePassword and
     * updateAccountNo take it after.
     */
    @PostMapping("/logout")
    BaseResponse<BaseIdRespVO> logout(String accessToken, AccountLogoutReqVO accountLogoutReqVO);

    @PostMapping("/accountCancel")
    BaseResponse<BaseIdRespVO> accountCancel(AccountOperateBaseReqVO accountOperateBaseReqVO, String accessToken);

    @PostMapping("/updatePassword")
    BaseResponse<BaseIdRespVO> updatePassword(AccountPasswordUpdateReqVO accountPasswordUpdateReqVO, String accessToken);

    @PostMapping("/updateAccountNo")
    BaseResponse<BaseIdRespVO> updateAccountNo(AccountNoUpdateReqVO accountNoUpdateReqVO, String accessToken);

    /**
     * pwdVerify reuses AccountOperateBaseReqVO, the request type of accountCancel, but takes no
     * token.
     */
    @PostMapping("/pwdVerify")
    BaseResponse<BaseIdRespVO> pwdVerify(AccountOperateBaseReqVO accountPwdVerifyReqVO);

    /**
     * This is the only check that answers with its own CheckAccountRepeatRespVO rather than an id.
     */
    @PostMapping("/accountNoVerify")
    BaseResponse<CheckAccountRepeatRespVO> accountNoVerify(CheckAccountRepeatReqVO checkAccountRepeatReqVO);

    @PostMapping("/resetPassword")
    BaseResponse<BaseIdRespVO> resetPassword(ResetPasswordReqVO resetPasswordReqVO);

    /**
     * getWxApplet and wxLogin share the same response type.
     */
    @PostMapping("/getWxApplet")
    BaseResponse<WechatRespVO> getWxApplet(WxAppletReqVO wxAppletReqVO);

    @PostMapping("/wxLogin")
    BaseResponse<WechatRespVO> wxLogin(WeChatLoginReqVO weChatLoginReqVO);

    @PostMapping("/register")
    BaseResponse<BaseIdRespVO> register(AccountRegisterReqVO accountRegisterReqVO);
}
