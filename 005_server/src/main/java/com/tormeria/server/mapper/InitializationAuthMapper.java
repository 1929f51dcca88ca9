package com.tormeria.server.mapper;

import com.tormeria.server.pojo.entity.AuthEntity;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

/**
 * 初始机构权限表数据库
 */
@Mapper
public interface InitializationAuthMapper {

    /**
     * 查询初始化机构
     *
     * @param authLevel
     * @param parentId
     * @return
     */
    List<AuthEntity> findInitializationByAuthLevel(@Param("authLevel") Integer authLevel, @Param("parentId") Long parentId);
}
