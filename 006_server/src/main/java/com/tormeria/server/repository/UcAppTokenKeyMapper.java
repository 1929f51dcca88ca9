package com.tormeria.server.repository;

import com.tormeria.server.pojo.entity.UcAppTokenKeyEntity;

import org.apache.ibatis.annotations.Mapper;

/**
 * 应用key存储 Mapper 接口
 */
@Mapper
public interface UcAppTokenKeyMapper {
    /**
     * A null id means insert, otherwise update. Unlike the other save methods, this one updates
     * through updateById.
     */
    default int save(UcAppTokenKeyEntity record) {
        if (record.getId() == null) {
            return insertSelective(record);
        } else {
            // Returns the affected row count, so 0 means no row had this id.
            return updateById(record);
        }
    }

    /**
     * 通过应用编码查询
     * @param appCode
     * @return
     */
    UcAppTokenKeyEntity getByAppCode(String appCode);

    /**
     * 选择性插入
     * @param record
     * @return
     */
    int insertSelective(UcAppTokenKeyEntity record);

    /**
     * 通过主键更新
     * @param ucAppTokenKeyEntity
     * @return
     */
    int updateById(UcAppTokenKeyEntity ucAppTokenKeyEntity);
}
