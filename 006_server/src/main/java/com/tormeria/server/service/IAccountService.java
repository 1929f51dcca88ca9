package com.tormeria.server.service;

import com.tormeria.common.pojo.login.BaseUserCenterIdRespVO;
import com.tormeria.common.pojo.login.CheckAccountRepeatReqVO;
import com.tormeria.common.pojo.login.CheckAccountRepeatRespVO;
import com.tormeria.common.pojo.login.CusSmsLoginReqVO;
import com.tormeria.common.pojo.login.ManagerUserLoginReqVO;
import com.tormeria.common.pojo.login.PatientRigisterReqVO;
import com.tormeria.common.pojo.login.SmsLoginReqVO;
import com.tormeria.common.pojo.login.UserLoginReqVO;
import com.tormeria.common.pojo.login.UserRigisterReqVO;
import com.tormeria.common.pojo.login.WeChatLoginReqVO;
import com.tormeria.common.pojo.login.WxPhoneLoginReqVO;
import com.tormeria.common.pojo.login.WxPhoneLoginRespVO;
import com.tormeria.common.pojo.vo.AccountLoginRespVO;
import com.tormeria.common.pojo.vo.AccountLogoutIReqVO;
import com.tormeria.common.pojo.vo.AccountNoUpdateReqVO;
import com.tormeria.common.pojo.vo.AccountOperateBaseReqVO;
import com.tormeria.common.pojo.vo.AccountPasswordUpdateReqVO;
import com.tormeria.common.pojo.vo.AccountRegisterReqVO;
import com.tormeria.common.pojo.vo.BaseIdRespVO;
import com.tormeria.common.pojo.vo.GetbackPasswordReqVO;
import com.tormeria.common.pojo.vo.LoginOrRegisterReqVo;
import com.tormeria.common.pojo.vo.LoginWithMailReqVo;
import com.tormeria.common.pojo.vo.RegisterWithMailReqVo;
import com.tormeria.common.pojo.vo.UpdateLoginPhoneBySmsReqVO;
import com.tormeria.common.pojo.vo.UpdatePasswordReqVO;
import com.tormeria.common.pojo.vo.UpdatePasswordV3ReqVO;
import com.tormeria.framework.response.BaseResponse;

/**
 * Account login, registration, password, phone and third-party login operations. Several methods
 * come in overloaded or versioned pairs with different request types, so change each variant
 * separately.
 */
public interface IAccountService {


    /***
    *@description: 咨询登入接口
    *@param: [userLoginReqVO]
    *@return: com.tormeria.framework.response.BaseResponse<com.tormeria.common.pojo.vo.AccountLoginRespVO>
    **/
    BaseResponse<AccountLoginRespVO> login(UserLoginReqVO userLoginReqVO,String medthod);
    /***
     *@description: v2咨询登入接口
     *@param: [userLoginReqVO]
     *@return: com.tormeria.framework.response.BaseResponse<com.tormeria.common.pojo.vo.AccountLoginRespVO>
     **/
    BaseResponse<AccountLoginRespVO> loginV2(UserLoginReqVO userLoginReqVO,String medthod);
    /**
    *@description:  用户注册
    *@param: [accountRegisterReqVO]
    *@return: com.tormeria.framework.response.BaseResponse<com.tormeria.common.pojo.vo.BaseIdRespVO>
    **/
    BaseResponse<BaseIdRespVO> register(AccountRegisterReqVO accountRegisterReqVO);
    /**
     * @description:  用户注册
     * @param: [userRigisterReqVO]
     * @return: com.tormeria.framework.response.BaseResponse<com.tormeria.common.pojo.login.BaseUserCenterIdRespVO>
     * */
    BaseResponse<BaseUserCenterIdRespVO> register(UserRigisterReqVO userRigisterReqVO);
    /**
    *@description: 用户登出
    *@param: [accountLogoutReqVO, token, methodCode]
    *@return: com.tormeria.framework.response.BaseResponse<com.tormeria.common.pojo.login.BaseUserCenterIdRespVO>
    **/
    BaseResponse<BaseUserCenterIdRespVO> logout(AccountLogoutIReqVO accountLogoutReqVO, String token, String methodCode);
    /**
    *@description:  用户注销
    *@param: [accountOperateBaseReqVO, token]
    *@return: com.tormeria.framework.response.BaseResponse<com.tormeria.common.pojo.vo.BaseIdRespVO>
    **/
    BaseResponse<BaseIdRespVO> accountCancel(AccountOperateBaseReqVO accountOperateBaseReqVO, String token);
    /**
    *@description:  修改密码
    *@param: [accountPasswordUpdateReqVO, token]
    *@return: com.tormeria.framework.response.BaseResponse<com.tormeria.common.pojo.vo.BaseIdRespVO>
    **/
    BaseResponse<BaseIdRespVO> updatePassword(AccountPasswordUpdateReqVO accountPasswordUpdateReqVO, String token);
    /**
    *@description: 修改登入号
    *@param: [accountNoUpdateReqVO, token]
    *@return: com.tormeria.framework.response.BaseResponse<com.tormeria.common.pojo.vo.BaseIdRespVO>
    **/
    BaseResponse<BaseIdRespVO> updateAccountNo(AccountNoUpdateReqVO accountNoUpdateReqVO, String token);

    /**
    *@description: 验证密码是否正确
    *@param: [accountOperateBaseReqVO]
    *@return: com.tormeria.framework.response.BaseResponse<com.tormeria.common.pojo.vo.BaseIdRespVO>
    **/
    BaseResponse<BaseIdRespVO> pwdVerify(AccountOperateBaseReqVO accountOperateBaseReqVO);
    /**
    *@description:  验证用户号是否重复
    *@param: [checkAccountRepeatReqVO]
    *@return: com.tormeria.framework.response.BaseResponse<com.tormeria.common.pojo.login.CheckAccountRepeatRespVO>
    **/
    BaseResponse<CheckAccountRepeatRespVO> accountNoVerify(CheckAccountRepeatReqVO checkAccountRepeatReqVO);

    /**
    * 忘记密码
    */
    BaseResponse<BaseUserCenterIdRespVO> getbackPassword(GetbackPasswordReqVO getbackPasswordReqVO);

    /**
    * 短信登录 登录
    */
    BaseResponse<AccountLoginRespVO> smsLogin(SmsLoginReqVO smsLoginReqVO, String ip);
    /**
     * 自定义短信登录 登录
     */
    BaseResponse<AccountLoginRespVO> smsLogin(CusSmsLoginReqVO smsLoginReqVO, String ip);

    /**
     * 短信登录 登录V2
     */
    BaseResponse<AccountLoginRespVO> smsLoginV2(SmsLoginReqVO smsLoginReqVO, String ip);

    /**
     * 患者本人完成注册的接口
     */
    BaseResponse<AccountLoginRespVO> patientRegister(PatientRigisterReqVO patientRigisterReqVO, String ip);



    /**
    *@description: 更换手机号
    *@param: [updateLoginPhoneBySmsReqVO]
    *@return: com.tormeria.framework.response.BaseResponse<com.tormeria.common.pojo.vo.BaseIdRespVO>
    **/
    BaseResponse<BaseIdRespVO> updateLoginPhoneBySms(UpdateLoginPhoneBySmsReqVO updateLoginPhoneBySmsReqVO);


    /**
     * 用户手机号登录/注册
     *
     * @param loginOrRegisterReqVo
     * @param clientIp
     * @return
     */
    BaseResponse<AccountLoginRespVO> loginOrRegisterWithPhone(LoginOrRegisterReqVo loginOrRegisterReqVo, String clientIp);

    /**
     * 用户手机号登录/注册
     *
     * @param loginOrRegisterReqVo
     * @param clientIp
     * @return
     */
    BaseResponse<AccountLoginRespVO> loginOrRegisterWithPhoneNo(LoginOrRegisterReqVo loginOrRegisterReqVo, String clientIp);

    /**
     * 邮箱登录
     *
     * @param loginWithMailReqVo
     * @param clientIp
     * @return
     */
    BaseResponse<AccountLoginRespVO> loginWithMail(LoginWithMailReqVo loginWithMailReqVo, String clientIp);

    /**
     * 邮箱注册
     *
     * @param registerWithMailReqVo
     * @param clientIp
     * @return
     */
    BaseResponse<AccountLoginRespVO> registerWithMail(RegisterWithMailReqVo registerWithMailReqVo, String clientIp);

    /**
     * 小程序微信登录
     *
     * @param weChatLoginReqVO
     * @param clientIp
     * @return
     */
    BaseResponse<AccountLoginRespVO> wxLogin(WeChatLoginReqVO weChatLoginReqVO, String clientIp);

    /**
     * 微信绑定手机号授权登录
     *
     * @param weChatLoginReqVO
     * @param clientIp
     * @return
     */
    BaseResponse<WxPhoneLoginRespVO> wxPhoneLogin(WxPhoneLoginReqVO weChatLoginReqVO, String clientIp);

    /**
     * 百度绑定手机号授权登录
     *
     * @param weChatLoginReqVO
     * @param clientIp
     * @return
     */
    BaseResponse<WxPhoneLoginRespVO> bdPhoneLogin(WxPhoneLoginReqVO weChatLoginReqVO, String clientIp);

    //V2的修改密码和获取忘记密码中的验证码
    /**
     * @description:  修改密码不带验证码
     * @param: [updatePasswordReqVO]
     * @return: com.tormeria.framework.response.BaseResponse<com.tormeria.common.pojo.login.BaseUserCenterIdRespVO>
     * */
    BaseResponse<BaseUserCenterIdRespVO> updatePasswordV2(UpdatePasswordReqVO updatePasswordReqVO);
    /**
     * @description: 获取修改密码的验证码
     * @param: [getbackPasswordReqVO]
     * @return: com.tormeria.framework.response.BaseResponse<com.tormeria.common.pojo.login.BaseUserCenterIdRespVO>
     */
    BaseResponse<BaseUserCenterIdRespVO> getbackPasswordV2(GetbackPasswordReqVO getbackPasswordReqVO);

    /**
     * @description:  账号密码修改
     * @param: [updatePasswordReqVO]
     * @return: com.tormeria.framework.response.BaseResponse<com.tormeria.common.pojo.login.BaseUserCenterIdRespVO>
     * */
    BaseResponse<BaseUserCenterIdRespVO> updatePasswordV3(UpdatePasswordV3ReqVO updatePasswordReqVO);
    /**
    * 账号密码取登录UserLoginReqVO.passWord作为新密码
    * 短信验证码，取登录UserLoginReqVO.smsCode
    */
    BaseResponse<AccountLoginRespVO> loginWithVercode(UserLoginReqVO userLoginReqVO, String method);
    /**
     *
     * 账号密码取登录ManagerUserLoginReqVO.passWord
     * 短信验证码，取登录ManagerUserLoginReqVO.smsCode
     */
    BaseResponse<AccountLoginRespVO> loginManagerWithpwAndsmscode(ManagerUserLoginReqVO userLoginReqVO, String method);
}
