/*
 * Read-only MyBatis mapper that fetches one service package order by primary key.
 */
package com.tormeria.server.repository;

import com.tormeria.server.pojo.entity.ServicepkgOrderEntity;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface ServicepkgOrderMapper {

    ServicepkgOrderEntity selectByPrimaryKey(Long servicepkgOrderId);
}
