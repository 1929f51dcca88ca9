package com.tormeria.server.repository;

import com.tormeria.server.pojo.entity.UcUserServiceLabelBindEntity;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

/**
*   Mapper
 *
*/
@Mapper
public interface UcUserServiceLabelBindMapper {

    /**
     *
     * 逻辑主键查询
     */
    UcUserServiceLabelBindEntity selectByPrimaryKey(Long id);

    /**
     *
     * 逻辑主键删除
     */
    int deleteByPrimaryKey(Long id);

    /**
     *
     * 新增所有字段
     */
    int insert(UcUserServiceLabelBindEntity ts);

    /**
     *
     * 新增非NULL字段
     */
    int insertSelective(UcUserServiceLabelBindEntity ts);

    /**
     *
     * 逻辑主键修改非NULL字段
     */
    int updateByPrimaryKeySelective(UcUserServiceLabelBindEntity ts);

    /**
     *
     * 逻辑主键修改所有字段
     */
    int updateByPrimaryKey(UcUserServiceLabelBindEntity ts);

    /**
     * @Description 根据用户ID查询绑定标签ID
     * @param  userId
     *
     * @return com.tormeria.server.pojo.entity.UcUserServiceLabelBindEntity
     *
     */
    UcUserServiceLabelBindEntity selectByUserId(@Param("userId")String userId);

}
