/*
 * MyBatis mapper for address rows, giving single-row CRUD by primary key plus lookups by user id
 * and by a list of ids.
 */
package com.tormeria.server.repository;

import com.tormeria.server.pojo.entity.AddressInfoEntity;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;
import org.springframework.stereotype.Component;

/**
 * 患者地址存储 Mapper 接口
 */
@Mapper
@Component
public interface AddressInfoMapper {

    /**
     * Returns the affected row count, which is 0 when no row has that id.
     */
    int deleteByPrimaryKey(Long id);

    int insertSelective(AddressInfoEntity record);

    AddressInfoEntity selectByPrimaryKey(Long id);

    /**
     * Returns the number of rows updated, so 0 means no row matched the key.
     */
    int updateByPrimaryKeySelective(AddressInfoEntity record);

    /**
     * 根据用户 id，获得地址列表
     * @param userId 用户id
     * @return  地址列表
     */
    List<AddressInfoEntity> getAddressListByUserId(@Param("userId")String userId);

    /**
     * 根据用户 id，获得默认地址列表
     * @param userId 用户id
     * @return 地址列表
     */
    List<AddressInfoEntity> getDefaultAddressListByUserId(@Param("userId")String userId);

    /**
     * Batch lookup whose list is bound to the name addressIdList in the SQL mapping.
     */
    List<AddressInfoEntity> selectByAddressIds(@Param("addressIdList") List<Long> addressIdList);

    AddressInfoEntity selectById(Long addressId);

}
