/*
 * Stores and reads login records for each account. save inserts records that have no id and
 * updates those that do. The finders return all of an account's records, only the latest one, or
 * records filtered by login time together with the account or the login IP.
 */
package com.tormeria.server.repository;

import com.tormeria.server.pojo.entity.UcLoginRecordEntity;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

/**
 * <p>
 * Mapper
 * </p>
 *
 */
@Mapper
public interface UcLoginRecordMapper {

    /**
     * For example, a new record with id null goes to insertSelective, while one loaded earlier
     * with id 7 goes to updateByPrimaryKeySelective; the int result is the affected-row count.
     */
    default int save(UcLoginRecordEntity record){
        if (record.getId()==null){
            return this.insertSelective(record);
        }else {
            return this.updateByPrimaryKeySelective(record);
        }
    }
    
    List<UcLoginRecordEntity> selectByAccountId(String accountId);
    
    /**
     * Declares a single entity, so the statement may return at most one row. MyBatis throws
     * TooManyResultsException on more than one and returns null when there are none.
     */
    UcLoginRecordEntity selectLastByAccountId(String accountId);
    UcLoginRecordEntity selectLastWxOpenidByAccountId(String accountId);

    int insertSelective(UcLoginRecordEntity ts);

    int updateByPrimaryKeySelective(UcLoginRecordEntity ts);


    /**
     * 通过账户id和登录时间查找帐户登陆记录。
     * @param accountId
     * @param loginTime
     * @return
     */
    List<UcLoginRecordEntity> selectByAccountIdAndLoginTime(@Param("accountId") String accountId,@Param("loginTime") String loginTime);

    /**
     * 通过账户ip和登陆时间查找帐户登陆记录。
     * @param loginIp
     * @param loginTime
     * @return
     */
    List<UcLoginRecordEntity> selectByLoginIPAndLoginTime(String loginIp,String loginTime);
}
