/*
 * Declares account operations: lookups by phone, by login name or phone, or by account id, each
 * scoped by user type and app code where given; batch insert-or-update; password reset and set;
 * and removal that also carries the caller's token.
 */
package com.tormeria.server.service;

import com.tormeria.common.pojo.AccountEntity;
import com.tormeria.common.pojo.AccountEntityVo;
import com.tormeria.common.vo.ResetPassWordReqVo;
import com.tormeria.common.vo.SetPassswordVo;

import java.util.List;

public interface AccountService {


    AccountEntity getByPhone(String mobilePhone, Integer userType, String appCode);

    AccountEntity getByLoginNameOrPhone(String userName, Integer userType, String appCode);

    void insert(List<AccountEntityVo> accountEntities);

    void resetPassword(ResetPassWordReqVo resetPassWordReqVo);

    void setPassword(SetPassswordVo setPassswordVo);

    void remove(String accountId,String token);

    AccountEntity findByAccountId(String accountId);
}
