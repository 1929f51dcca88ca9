/*
 * Mapper for article types: all of them, or those matching one port code.
 */
package com.tormeria.server.mapper;

import com.tormeria.server.pojo.entity.ArticleTypeEntity;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface ArticleTypeMapper {

    List<ArticleTypeEntity> findAll();

    List<ArticleTypeEntity> selectByPort(@Param("port") String port);
}
