/*
 * Mapper that finds like records matching the fields set on an example entity.
 */
package com.tormeria.server.mapper;

import com.tormeria.server.pojo.entity.LikeRecordEntity;

import java.util.List;

public interface LikeRecordMapper {

    /**
     * 以实体中不为空的字段为条件查询
     */
    List<LikeRecordEntity> queryAll(LikeRecordEntity likeRecordEntity);
}
