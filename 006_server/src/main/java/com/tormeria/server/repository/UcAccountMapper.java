package com.tormeria.server.repository;

import com.tormeria.common.pojo.query.UcAccountQuery;
import com.tormeria.common.pojo.systemauthVo.AccountResVo;
import com.tormeria.server.pojo.entity.UcAccountEntity;
import com.github.pagehelper.Page;

import java.util.List;
import java.util.Optional;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

/**
 * 用户账户 Mapper 接口
 */
@Mapper
public interface UcAccountMapper {

    /**
     * 查询用户账户信息
     * @param ucAccountQuery
     * @return
     */
    Page<UcAccountEntity> selectByCondition(UcAccountQuery ucAccountQuery);

    /**
     * 按条件分页查询账户
     * @param ucAccountQuery
     * @return
     */
    public Page<AccountResVo> selectByIsActiveAndStatusAndAppCode(UcAccountQuery ucAccountQuery);

    /**
     * 保存到数据库
     * @param record
     * @return
     */
    default int save(UcAccountEntity record){
        // A null id is treated as a new record and inserted. A set id is treated as existing and
        // updated in place, so an id with no matching row updates nothing and returns 0 rather
        // than inserting. Callers that need the generated id after insert depend on the insert
        // mapping writing it back into the record.
        if (record.getId()==null){
            // Per the insert's own doc, only non-null fields are inserted, so unset columns take
            // their database defaults. The return value is the affected row count.
            return this.insertSelective(record);
        }else {
            // Per the update's own doc, only non-null fields are written, so this path cannot set
            // a column back to null. To clear a value, a different statement is needed. The return
            // value is the affected row count.
            return this.updateByPrimaryKeySelective(record);
        }
    }

    /**
     * 查询用户账户数目
     * @param ucAccountQuery
     * @return
     */
    Long selectCountByCondition(UcAccountQuery ucAccountQuery);

    /**
     * 通过帐户Id查询用户账户
     * @param accountId
     * @return
     */
    UcAccountEntity findByAccountId(String accountId);

    /**
     * 通过accountId和appCode查询用户账户信息
     * @param accountId
     * @param appCode
     * @return
     */
    UcAccountEntity findByAccountIdAndAppCode(String accountId, String appCode);

    /**
     * 插入用户账户信息（内容不为空才进行插入）
     * @param ucAccountEntity
     * @return
     */
    int insertSelective(UcAccountEntity ucAccountEntity);

    /**
     * 更新用户账户信息（内容不为空才进行更新）
     * @param ucAccountEntity
     * @return
     */
    int updateByPrimaryKeySelective(UcAccountEntity ucAccountEntity);

    /**
     * 查询用户账户数目
     * @param appCode
     * @param userType
     * @return
     */
    Integer countAccountByAppCodeAndUserType(@Param("appCode") String appCode, @Param("userType") Short userType);

    /**
     * 通过appCode和userType和status查询用户账户
     * @param appCode
     * @param userType
     * @param status
     * @return
     */
    List<UcAccountEntity> findListByAppCodeAndUserTypeAndStatus(@Param("appCode") String appCode,
                                                                    @Param("userType") Short userType,
                                                                    @Param("status") Short status);

    /**
     * 分页查询当前应用某一类型的用户
     * @param appCode
     * @param userType
     * @param startRow
     * @param size
     * @return
     */
    List<UcAccountEntity> getAccountByAppCodeAndUserTypeAndStartRowAndSize(@Param("appCode") String appCode,
                                                                           @Param("userType") Short userType,
                                                                           @Param("startRow") Integer startRow,
                                                                           @Param("size") Integer size);

    /**
     * 通过userType和appCode和accountNo查询用户
     * @param userType
     * @param appCode
     * @param accountNo
     * @return
     */
    List<UcAccountEntity> selectListByUserTypeAndAppCodeAndAccountNoOrRelatedMobileNumber(@Param("userType") Short userType,
                                                                                          @Param("appCode") String appCode,
                                                                                          @Param("accountNo") String accountNo);

    /**
     * 通过userType和appCode和accountNo查询用户
     * @param userType
     * @param appCode
     * @param accountNo
     * @return
     */
    UcAccountEntity selectByUserTypeAndAppCodeAndAccountNoOrRelatedMobileNumber(@Param("userType") Short userType,
                                                                                @Param("appCode") String appCode,
                                                                                @Param("accountNo") String accountNo);

    /**
     * 通过userType和appCode和accountNo查询用户
     * @param userType
     * @param appCode
     * @param accountNo
     * @return
     */
    List<UcAccountEntity> selectListByUserTypeAndAppCodeAndAccountNoOrLoginName(@Param("userType") Short userType,
                                                                                        @Param("appCode") String appCode,
                                                                                        @Param("accountNo") String accountNo);

    /**
     * 通过userId和userType和appCode查询用户
     * @param userId
     * @param userType
     * @param appCode
     * @return
     */
    List<UcAccountEntity> selectListByUserIdAndUserTypeAndAppCode(@Param("userId") String userId,
                                                                                   @Param("userType") Short userType,
                                                                                   @Param("appCode") String appCode);

    /**
     * 通过accountNo，userType，appCode，status查询用户
     * @param accountNo
     * @param userType
     * @param appCode
     * @param status
     * @return
     */

    Optional<UcAccountEntity> selectByAccountNoAndUserTypeAndAppCodeAndStatus(@Param("accountNo") String accountNo,
                                                                              @Param("userType") Short userType,
                                                                              @Param("appCode") String appCode,
                                                                              @Param("status") Short status);

    /**
     * 通过userType和appCode和status和accountNo查询用户
     * @param userType
     * @param appCode
     * @param status
     * @param accountNo
     * @return
     */
    UcAccountEntity selectByUserTypeAndAppCodeAndStatusAndAccountNoOrRelatedMobileNumber(@Param("userType") Short userType,
                                                                                @Param("appCode") String appCode,
                                                                                @Param("status") Short status,
                                                                                @Param("accountNo") String accountNo);

    /**
     * 通过userType和appCode和status和email查询用户
     * @param userType
     * @param appCode
     * @param status
     * @param email
     * @return
     */
    UcAccountEntity selectByUserTypeAndAppCodeAndStatusAndEmail(@Param("userType") Short userType,
                                                                @Param("appCode") String appCode,
                                                                @Param("status") Short status,
                                                                @Param("email") String email);

    /**
     * 通过loginName的查询是否注册
     * @param loginName
     * @param userType
     * @param status
     * @param appCode
     * @return
     */
    List<UcAccountEntity> selectByLoginNameAndUserTypeAndStatusAndAppCode(@Param("loginName") String loginName,
                                                                    @Param("userType") Short userType,
                                                                    @Param("status") Short status,
                                                                    @Param("appCode") String appCode);

    List<UcAccountEntity> selectListByUserTypeAndAppCodeAndStatusAndAccountNoOrLoginName(@Param("userType") Short userType,
                                                                                         @Param("appCode") String appCode,
                                                                                         @Param("status") Short status,
                                                                                         @Param("accountNo") String accountNo);

    /**
     * 使用参数uid查询
     * @param uid
     * @return
     */
    UcAccountEntity selectByUserId(@Param("userId") String uid);
    /**
     * 使用参数accountId查询
     * @param accountId
     * @return
     */
    UcAccountEntity selectByAccountId(@Param("accountId") String accountId);


    /**
     * 通过userId和userType来查询用户账户信息
     * @param userId
     * @param userType
     * @return
     */
    UcAccountEntity findByUserIdAndUserType(@Param("userId") String userId, @Param("userType") Short userType);


    /**
     * 用户列表批量查询
     * @param userId
     * @return
     */
    List<String> selectAccountIdsByUserIds(@Param("userIds") List userId);

    /**
     * 用户列表批量查询
     * @param userId
     * @return
     */
    List<UcAccountEntity> selectByUserIds(@Param("userIds") List userId);

    /**
     * 根据account
     * @param accountNo
     * @return
     */
    UcAccountEntity selectByAccountNO(@Param("accountNo") String accountNo);

    /**
     * 根据account
     * @param accountNo
     * @param appCode
     * @return
     */
    UcAccountEntity selectByAccountNoAndAppCode(@Param("accountNo") String accountNo,@Param("appCode") String appCode);

    /**
     * 通过userId和userType和status查询用户账户信息
     * @param userId
     * @param userType
     * @param status
     * @return
     */
    UcAccountEntity findByUserIdAndUserTypeAndStatus( @Param("userId") String userId,
                                                      @Param("userType") Short userType,
                                                      @Param("status") Short status);

    /**
     * antianaphylaxis查询用户
     * @param ucAccountQuery
     * @return
     */
    List<AccountResVo> selectByIsActiveAndStatusAndAppCodeAntianaphylaxis(UcAccountQuery ucAccountQuery);


    /**
     * 根据身份证号和手机号查询用户
     * @param cardId
     * @param phoneNumber
     * @return
     */
    UcAccountEntity queryUserByCardId(String cardId,String phoneNumber);
}
