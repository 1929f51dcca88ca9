package com.tormeria.server.dao;

import com.tormeria.common.pojo.AccountEntity;

import org.springframework.data.mongodb.repository.MongoRepository;
import org.springframework.stereotype.Repository;

/**
 * Spring Data derives each query from the method name. Parameters bind to the name's properties in
 * order, whatever the parameters are called.
 */
@Repository
public interface AccountDao extends MongoRepository<AccountEntity, String> {
    /**
     * 通过登录名查询用户实体
     *
     * @param loginName
     * @param userType
     * @param appCode
     * @return 用户实体
     */
    AccountEntity findAccountEntityByLoginNameAndUserTypeAndAppCode(String loginName, Integer userType, String appCode);

    /**
     * 通过手机号查询用户实体
     *
     * @param mobilePhone
     * @param userType
     * @param appCode
     * @return 用户实体
     */
    AccountEntity findAccountEntityByMobilePhoneAndUserTypeAndAppCode(String mobilePhone, Integer userType, String appCode);


    /**
     * 通过账号ID查询用户实体
     *
     * @param accountId
     * @return 用户实体
     */
    AccountEntity findAccountEntityByAccountId(String accountId);

}
