package com.tormeria.server.repository;

import com.tormeria.server.pojo.entity.UcCardBindLogEntity;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;

/**
 * 绑卡日志 Mapper 接口
 */
@Mapper
public interface UcCardBindLogMapper {

    /**
     * 通过卡号查询绑卡信息
     * @param cardId
     * @return
     */
    List<UcCardBindLogEntity> findByCardId(String cardId);

    /**
     * 保存到数据库
     * @param record
     * @return
     */
    int save(UcCardBindLogEntity record);
}
