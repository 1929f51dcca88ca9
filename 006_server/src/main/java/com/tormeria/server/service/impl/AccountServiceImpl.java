/*
 * Account operations. Changing the login number and verifying a password both start from
 * getRightAccount, so only normal accounts pass. The availability check goes straight to
 * findNormalAccount. updateAccountNo also logs the change, deletes every device's login token and
 * reports the caller's token as invalidated.
 */
package com.tormeria.server.service.impl;

import com.tormeria.common.pojo.login.CheckAccountRepeatReqVO;
import com.tormeria.common.pojo.login.CheckAccountRepeatRespVO;
import com.tormeria.common.pojo.vo.AccountNoUpdateReqVO;
import com.tormeria.common.pojo.vo.AccountOperateBaseReqVO;
import com.tormeria.common.pojo.vo.BaseIdRespVO;
import com.tormeria.framework.response.BaseResponse;
import com.tormeria.framework.utils.JsonUtil;
import com.tormeria.server.conmon.enums.ErrorEnum;
import com.tormeria.server.conmon.enums.LoginDeviceType;
import com.tormeria.server.enums.AccountEnums;
import com.tormeria.server.enums.CommonEnums;
import com.tormeria.server.exception.UserCenterRuntimeException;
import com.tormeria.server.pojo.entity.UcAccountEntity;
import com.tormeria.server.pojo.entity.UcAccountOperateEntity;
import com.tormeria.server.service.BaseService;
import com.tormeria.server.service.IAccountService;
import com.tormeria.server.service.IMessageService;
import com.tormeria.server.util.PasswordUtil;
import com.tormeria.server.util.Tokenutil;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 账户服务
 */
@Service
public class AccountServiceImpl extends BaseService implements IAccountService {

    @Autowired
    private IMessageService messageService;

    @Override
    public BaseResponse<BaseIdRespVO> updateAccountNo(AccountNoUpdateReqVO vo, String token) {
        UcAccountEntity account = getRightAccount(vo.getAccountId());
        // The number may already belong to this same account. Only a different account holding it
        // counts as a conflict.
        UcAccountEntity used = findNormalAccount(account.getUserType(), account.getAppCode(), vo.getAccountNo());
        if (used != null && !used.getAccountId().equals(account.getAccountId())) {
            throw new UserCenterRuntimeException(ErrorEnum.ACCOUNT_REGISTERED);
        }
        account.setAccountNo(vo.getAccountNo());
        ucAccountMapper.save(account);
        AccountEnums.AccountOperationEnum operation = AccountEnums.AccountOperationEnum.UPDATE_ACCOUNT_NO;
        // The operation row records the channel and the whole request serialized as JSON.
        ucAccountOperateMapper.save(new UcAccountOperateEntity(vo.getChannelCode(), operation.getValue(),
                operation.getDesc(), account.getAccountId(), JsonUtil.convertObject(vo)));
        // 登录帐号变更后各端登录失效
        for (LoginDeviceType deviceType : LoginDeviceType.values()) {
            // The token key of every device type is deleted for this user and app, so sessions on
            // all devices end, not just the caller's.
            cacheService.delLoginToken(Tokenutil.genTokenKey(account.getUserId(), account.getAppCode(), deviceType.toString()));
        }
        // Runs after the deletions, reporting the caller's own token as invalidated with the
        // UPDATE_ACCOUNT_NO cause.
        messageService.tokenInvalidMsg(token, CommonEnums.TokenInvalidCause.UPDATE_ACCOUNT_NO);
        return BaseResponse.success(new BaseIdRespVO(account.getUserId(), account.getAccountId()));
    }

    @Override
    public BaseResponse<BaseIdRespVO> pwdVerify(AccountOperateBaseReqVO vo) {
        UcAccountEntity account = getRightAccount(vo.getAccountId());
        // The stored hash is compared with the candidate password mixed with this account's salt.
        // A mismatch uses a generic error code but a specific message.
        if (!account.getAccountPw().equals(PasswordUtil.mix(vo.getPassword(), account.getPwSalt()))) {
            throw new UserCenterRuntimeException(ErrorEnum.OTHER_SERVICE_ERROR_DEFAULT_CODE, "登录密码错误，请重新输入");
        }
        return BaseResponse.success(new BaseIdRespVO(account.getUserId(), account.getAccountId()));
    }

    @Override
    public BaseResponse<CheckAccountRepeatRespVO> accountNoVerify(CheckAccountRepeatReqVO vo) {
        CheckAccountRepeatRespVO respVO = new CheckAccountRepeatRespVO();
        // repeat is true as soon as any normal account of that user type and app matches,
        // including the caller's own account.
        respVO.setRepeat(findNormalAccount(vo.getUserType(), vo.getAppCode(), vo.getAccountNo()) != null);
        return BaseResponse.success(respVO);
    }

    /**
     * Shared by updateAccountNo and accountNoVerify. The status is fixed to NORMAL, so accounts in
     * other statuses never count as holding a number.
     */
    private UcAccountEntity findNormalAccount(Short userType, String appCode, String accountNo) {
        return ucAccountMapper.selectByUserTypeAndAppCodeAndStatusAndAccountNoOrRelatedMobileNumber(userType, appCode,
                AccountEnums.AccountStatusEnum.NORMAL.getValue(), accountNo);
    }
}
