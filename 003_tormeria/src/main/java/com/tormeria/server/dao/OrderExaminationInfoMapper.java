/*
 * Declares the MyBatis mapper for examination items attached to an order, with id-based create,
 * read and update, a batch insert, and a lookup of every item belonging to one examination order.
 */
package com.tormeria.server.dao;

import com.tormeria.server.entity.OrderExaminationInfoEntity;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

@Mapper
public interface OrderExaminationInfoMapper {
    /**
     * 通过ID删除数据
     */
    int deleteById(Long id);

    /**
     * 新增数据
     */
    int insert(OrderExaminationInfoEntity orderExaminationInfoEntity);

    /**
     * 动态新增数据
     */
    int insertSelective(OrderExaminationInfoEntity orderExaminationInfoEntity);

    /**
     * 通过ID查询数据
     */
    OrderExaminationInfoEntity selectByPrimaryKey(Long id);

    /**
     * 通过ID动态更新数据
     */
    int updateByIdSelective(OrderExaminationInfoEntity orderExaminationInfoEntity);

    /**
     * 通过ID修改数据
     */
    int updateById(OrderExaminationInfoEntity orderExaminationInfoEntity);

    /**
     * 批量新增
     *
     * @param orderExaminationInfoEntityList
     */
    void batchInsert(@Param("orderExaminationInfoEntityList") List<OrderExaminationInfoEntity> orderExaminationInfoEntityList);

    /**
     * 根据便民门诊检查 检验 交易记录Id查询便民门诊检查 检验 订单信息
     *
     * @param id
     * @return
     */
    List<OrderExaminationInfoEntity> selectByExaminationOrderId(@Param("examinationOrderId") Long id);
}
