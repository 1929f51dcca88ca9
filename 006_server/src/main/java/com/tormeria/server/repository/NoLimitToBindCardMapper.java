/*
 * MyBatis mapper that looks up one bind-card entity by phone number.
 */
package com.tormeria.server.repository;

import com.tormeria.server.pojo.entity.NoLimitToBindCardEntity;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface NoLimitToBindCardMapper {

    NoLimitToBindCardEntity queryByPhone(String phone);
}
