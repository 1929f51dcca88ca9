/*
 * Base class for the service implementations. It injects shared collaborators as protected fields
 * (the Redis helper, RestTemplate, the account, account-operation and card-bind-log mappers, and
 * the cache service) so subclasses use them directly. It also offers getRightAccount, which loads
 * an account by id and lets the caller continue only when that account's status is normal.
 */
package com.tormeria.server.service;

import com.tormeria.server.conmon.enums.ErrorEnum;
import com.tormeria.server.enums.AccountEnums;
import com.tormeria.server.exception.UserCenterRuntimeException;
import com.tormeria.server.pojo.entity.UcAccountEntity;
import com.tormeria.server.repository.UcAccountMapper;
import com.tormeria.server.repository.UcAccountOperateMapper;
import com.tormeria.server.repository.UcCardBindLogMapper;
import com.tormeria.server.util.RedisUtil;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.client.RestTemplate;

/**
 * 服务公共依赖及账户校验
 */
public class BaseService {

    protected final Logger log = LoggerFactory.getLogger(getClass());

    @Autowired
    protected RedisUtil redisUtil;

    @Autowired
    protected RestTemplate restTemplate;

    @Autowired
    protected UcCardBindLogMapper cardBindLogMapper;

    @Autowired
    protected UcAccountMapper ucAccountMapper;

    @Autowired
    protected UcAccountOperateMapper ucAccountOperateMapper;

    @Autowired
    protected ICacheService cacheService;

    /**
     * 状态正常的账户，否则抛出异常
     */
    protected UcAccountEntity getRightAccount(String accountId) {
        // This step only reads; it changes nothing, so it can run first in any operation.
        UcAccountEntity account = ucAccountMapper.findByAccountId(accountId);
        // A missing account and a cancelled one both raise NO_EXISTS_ACCOUNT, so callers cannot
        // tell them apart.
        if (account == null || AccountEnums.AccountStatusEnum.CANCELLATION.getValue().equals(account.getStatus())) {
            throw new UserCenterRuntimeException(ErrorEnum.NO_EXISTS_ACCOUNT);
        }
        // This is checked after the cancelled case. Any other status that is not NORMAL raises
        // DISABLED_ACCOUNT.
        if (!AccountEnums.AccountStatusEnum.NORMAL.getValue().equals(account.getStatus())) {
            throw new UserCenterRuntimeException(ErrorEnum.DISABLED_ACCOUNT);
        }
        return account;
    }
}
