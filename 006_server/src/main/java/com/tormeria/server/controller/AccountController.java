/*
 * Implements the AccountApi endpoints behind the class-level ACCESS_TOKEN_API access check. Most
 * handlers ignore their input and return an error response carrying ERROR_STR. Only
 * updateAccountNo, pwdVerify and accountNoVerify reach IAccountService. Each of those first hands
 * MdcUtil the app code, a caller identifier and an operation label, then returns the service's
 * BaseResponse unchanged. Request bodies marked @Validated are checked by Spring before a handler
 * body runs.
 */
package com.tormeria.server.controller;

import com.tormeria.common.AccountApi;
import com.tormeria.common.pojo.annotation.AccessCheck;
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
import com.tormeria.framework.utils.MdcUtil;
import com.tormeria.server.service.IAccountService;

import io.swagger.annotations.Api;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RestController;

/**
 * 账户相关接口
 */
@Deprecated
@RestController
@Api(description = "用户中心账户操作API")
@AccessCheck(AccessCheck.PermissionType.ACCESS_TOKEN_API)
public class AccountController implements AccountApi{
    /**
     * Single message shared by every handler that answers without calling the service.
     */
    public static final String ERROR_STR = "接口已弃用";
    /**
     * Used only by the three delegating handlers; the error-returning ones never touch it.
     */
    @Autowired
    private IAccountService accountService;


    @Override
    public BaseResponse<DoctorAppLoginRespVO> quickLogin(CloudAccountLoginReqVO cloudAccountLoginReqVO) {
        // The login request is not read; the same error comes back for any input.
        return BaseResponse.error(ERROR_STR);
    }

    @Override
    public BaseResponse<DoctorAppLoginRespVO> doctorLogin(@RequestBody @Validated AccountLoginReqVO accountLoginReqVO) {
        return BaseResponse.error(ERROR_STR);
    }




    /**
     * Neither the access token header nor the logout body is used.
     */
    @Override
    public BaseResponse<BaseIdRespVO> logout(@RequestHeader("accessToken") String accessToken,@RequestBody @Validated AccountLogoutReqVO accountLogoutReqVO) {
        return BaseResponse.error(ERROR_STR);
    }

    @Override
    public BaseResponse<BaseIdRespVO> accountCancel(@RequestBody @Validated AccountOperateBaseReqVO accountOperateBaseReqVO, @RequestHeader("accessToken") String accessToken) {
         return BaseResponse.error(ERROR_STR);
    }


    @Override
    public BaseResponse<BaseIdRespVO> updatePassword(@RequestBody @Validated AccountPasswordUpdateReqVO accountPasswordUpdateReqVO, @RequestHeader("accessToken") String accessToken) {
        return BaseResponse.error(ERROR_STR);
    }

    @Override
    public BaseResponse<BaseIdRespVO> updateAccountNo(@RequestBody @Validated AccountNoUpdateReqVO accountNoUpdateReqVO, @RequestHeader("accessToken") String accessToken) {
        // MdcUtil is called before the service, so the caller context is already set for the whole
        // service call. The access token from the header is passed on together with the body.
        MdcUtil.setCallerUserMethod(accountNoUpdateReqVO.getAppCode(),accountNoUpdateReqVO.getAccountId(),"登录帐号修改");
        return accountService.updateAccountNo(accountNoUpdateReqVO,accessToken);
    }

    @Override
    public BaseResponse<BaseIdRespVO> pwdVerify(@RequestBody @Validated AccountOperateBaseReqVO accountPwdVerifyReqVO) {
        MdcUtil.setCallerUserMethod(accountPwdVerifyReqVO.getAppCode(),accountPwdVerifyReqVO.getAccountId(),"登录密码校验");
        return accountService.pwdVerify(accountPwdVerifyReqVO);
    }

    @Override
    public BaseResponse<CheckAccountRepeatRespVO> accountNoVerify(@RequestBody @Validated CheckAccountRepeatReqVO checkAccountRepeatReqVO) {
        // Here the account number under check, not an account id, identifies the caller.
        MdcUtil.setCallerUserMethod(checkAccountRepeatReqVO.getAppCode(),checkAccountRepeatReqVO.getAccountNo(),"检查账户");
        return accountService.accountNoVerify(checkAccountRepeatReqVO);
    }

    @Override
    public BaseResponse<BaseIdRespVO> resetPassword(@RequestBody @Validated ResetPasswordReqVO resetPasswordReqVO){
        MdcUtil.setCallerUserMethod(resetPasswordReqVO.getAppCode(),resetPasswordReqVO.getAccountNo(),"重置密码");
        return null;
    }



    @Override
    public BaseResponse<WechatRespVO> getWxApplet(@RequestBody @Validated WxAppletReqVO wxAppletReqVO){
        return BaseResponse.error(ERROR_STR);
    }
    @Override
    public BaseResponse<WechatRespVO> wxLogin(@RequestBody @Validated WeChatLoginReqVO weChatLoginReqVO){
        // The caller context is set from the open id even though the handler then returns the
        // fixed error without calling the service.
        MdcUtil.setCallerUserMethod(weChatLoginReqVO.getAppCode(),weChatLoginReqVO.getOpenId(),"微信授权登录");
        return BaseResponse.error(ERROR_STR);
    }

    @Override
    public BaseResponse<BaseIdRespVO> register(@RequestBody  AccountRegisterReqVO accountRegisterReqVO){
        // The registration body carries no @Validated here, but it is not read either; the error
        // is returned directly.
        return BaseResponse.error(ERROR_STR);
    }

}
