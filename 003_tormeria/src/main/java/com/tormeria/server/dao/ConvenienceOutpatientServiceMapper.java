/*
 * Declares the MyBatis mapper for convenience outpatient service rows, keyed by id and grouped by
 * hospital, with single and batch writes and lookups of a hospital's schedule by week day.
 */
package com.tormeria.server.dao;

import com.tormeria.server.entity.ConvenienceOutpatientServiceEntity;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

@Mapper
public interface ConvenienceOutpatientServiceMapper {

    /**
     * 通过ID删除数据
     * */
    int deleteById(Long id);

    /**
     * 通过医院ID删除数据
     * */
    int deleteByHospitalId(Long hospitalId);

    /**
     * 新增数据
     * */
    int insert(ConvenienceOutpatientServiceEntity record);

    /**
     * 动态新增数据
     * */
    int insertSelective(ConvenienceOutpatientServiceEntity record);

    /**
     * 通过ID查询数据
     * */
    ConvenienceOutpatientServiceEntity selectById(Long id);

    /**
     * 通过ID动态修改数据
     * */
    int updateByIdSelective(ConvenienceOutpatientServiceEntity record);

    /**
     * 批量新增
     * @param convenienceOutpatientServiceEntityList
     */
    void batchInsert(@Param("convenienceOutpatientServiceEntityList") List<ConvenienceOutpatientServiceEntity> convenienceOutpatientServiceEntityList);

    /**
     * Returns a single entity, so at most one row may match a given week and hospital; MyBatis
     * throws TooManyResultsException if several do.
     */
    ConvenienceOutpatientServiceEntity selectConvenienceOutpatientServiceByWeekAndHospitalId(@Param("week") Integer week, @Param("hospitalId") Long hospitalId);

    /**
     * Returns all schedule rows of one hospital; MyBatis gives an empty list, not null, when none
     * match.
     */
    List<ConvenienceOutpatientServiceEntity> selectConvenienceOutpatientScheduleByHospitalId(@Param("hospitalId") Long hospitalId);
}
