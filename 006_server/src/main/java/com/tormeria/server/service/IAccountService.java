package com.tormeria.server.service;

import com.tormeria.common.pojo.login.CheckAccountRepeatReqVO;
import com.tormeria.common.pojo.login.CheckAccountRepeatRespVO;
import com.tormeria.common.pojo.vo.AccountNoUpdateReqVO;
import com.tormeria.common.pojo.vo.AccountOperateBaseReqVO;
import com.tormeria.common.pojo.vo.BaseIdRespVO;
import com.tormeria.framework.response.BaseResponse;

/**
 * Account operations: change the login account number, verify a password, check an account number
 * for duplicates.
 */
public interface IAccountService {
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
}
