/*
 * MyBatis mapper that reads one configuration row by appCode.
 */
package com.tormeria.server.repository;

import com.tormeria.server.pojo.entity.UcAlipayConfigEntity;

import org.apache.ibatis.annotations.Mapper;

/**
 * MyBatis generates the implementation from this annotation.
 */
@Mapper
public interface AlipayConfigMapper {

    /**
     * appCode查询
     * @param appCode
     * @return
     */
    UcAlipayConfigEntity getByAppCode(String appCode);


}
