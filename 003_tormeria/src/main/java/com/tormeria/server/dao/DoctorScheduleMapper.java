package com.tormeria.server.dao;

import com.tormeria.common.model.DoctorScheduleEntity;

import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

/**
* <p>
* 医生排班实体类对应的mapper接口
* </p>
*/
@Mapper
public interface DoctorScheduleMapper {
    /**
     * 根据主键删除数据
     */
    int deleteByPrimaryKey(Long id);

    /**
     * 新增数据
     */
    int insert(DoctorScheduleEntity record);

    /**
     * 动态新增数据
     */
    int insertSelective(DoctorScheduleEntity record);

    /**
     * 根据主键查询数据
     */
    DoctorScheduleEntity selectByPrimaryKey(Long id);

    /**
     * 根据主键查询数据，指定是否过滤逻辑删除的数据
     */
    DoctorScheduleEntity selectByPrimaryKeyWithLogicalDelete(@Param("id") Long id, @Param("andLogicalDeleted") boolean andLogicalDeleted);

    /**
     * 根据主键修改数据（只修改属性值不为null的数据）
     */
    int updateByPrimaryKeySelective(DoctorScheduleEntity record);

    /**
     * 根据主键修改数据
     */
    int updateByPrimaryKey(DoctorScheduleEntity record);

    /**
     * 根据主键对数据进行逻辑删除
     */
    int logicalDeleteByPrimaryKey(Long id);

    /**
     * 批量添加医生排班
     *
     * @param list
     */
    int batchInsert(@Param("list") List<DoctorScheduleEntity> list);

    /**
     * 根据排班的医生ID和一周中的某一天和上午或下午来检验是否有排班
     *
     * @param hospitalId
     * @param doctorId
     * @param week
     * @param type
     * @param status
     */
    DoctorScheduleEntity checkDoctorSchedule(@Param("hospitalId") Long hospitalId, @Param("doctorId") Long doctorId, @Param("week") Integer week, @Param("type") Integer type, @Param("status") Integer status);

    /**
     * 根据医生ID和星期和上下午类型和状态有效性查询排班数
     *
     * @param hospitalId
     * @param doctorId
     * @param week
     * @param type
     * @param status
     */
    Integer getNumByDoctorIdAndWeekAndTypeAndHospitalId(@Param("hospitalId") Long hospitalId, @Param("doctorId") Long doctorId, @Param("week") Integer week, @Param("type") Integer type, @Param("status") Integer status);

    /**
     * 根据医院id/科室id和星期和状态有效性查找排班总表
     *
     * @param hospitalId
     * @param deptId
     * @param week
     * @param statusValid
     */
    List<DoctorScheduleEntity> getDoctorScheduleList(@Param("hospitalId") Long hospitalId,
                                                      @Param("deptId") Long deptId,
                                                      @Param("week") Integer week,
                                                      @Param("status") Integer statusValid);

    /**
     * 根据医院ID、科室ID、医生ID 查询医生排班
     *
     * @param hospitalId
     * @param deptId
     * @param doctorId
     * @param status
     */
    List<DoctorScheduleEntity> getDoctorSchedule(@Param("hospitalId") Long hospitalId,
                                                 @Param("deptId") Long deptId,
                                                 @Param("doctorId") Long doctorId,
                                                 @Param("status") Integer status);

    /**
     * 根据医生id和星期和上下午类型查询排班
     *
     * @param doctorId
     * @param week
     * @param type
     * @param status
     */
    DoctorScheduleEntity selectDoctorScheduleByDocIdAndWeekAndTimeType(@Param("doctorId") Long doctorId,
                                                                @Param("week") Integer week,
                                                                @Param("type") Integer type,
                                                                @Param("status") Integer status);

    /**
     * 根据医院id/医生id和状态有效性查找排班总表
     *
     * @param hospitalId
     * @param doctorId
     * @param statusValid
     */
    List<DoctorScheduleEntity> getList(@Param("hospitalId") Long hospitalId,
                                       @Param("doctorId") Long doctorId,
                                       @Param("status") Integer statusValid);

    /**
     * 根据星期几和医院id查询排班
     *
     * @param week
     * @param hospitalId
     * @param statusValid
     */
    List<DoctorScheduleEntity> getDoctorScheduleCountByHospitalIdAndDate(@Param("week") Integer week, @Param("hospitalId") Long hospitalId, @Param("status") Integer statusValid);

    /**
     * 根据星期几和医院ID和状态查询有排班的医生ID
     *
     * @param week
     * @param hospitalId
     * @param statusValid
     */
    List<Long> getDoctorOfScheduleCountByHospitalIdAndDateAndWeekAndStatus(@Param("week") Integer week,
                                                                        @Param("hospitalId") Long hospitalId,
                                                                        @Param("status") Integer statusValid);

    /**
     * 通过医生ID修改状态
     *
     * @param id
     * @param statusValid
     */
    void updateStatusByDoctorId(@Param("doctorId") Long id, @Param("status") Integer statusValid);

    /**
     * 通过医生id查找排班总表
     *
     * @param id
     * @param statusValid
     */
    List<DoctorScheduleEntity> selectDoctorScheduleByDoctorIdAndStatus(@Param("doctorId") Long id, @Param("status") Integer statusValid);

    /**
     * 根据星期几和医院ID和上下午类型查询排班
     * @param week
     * @param hospitalId
     * @param type
     * @param statusValid
     */
    List<DoctorScheduleEntity> getDoctorScheduleCountByHospitalIdAndDateAndType(@Param("week") Integer week, @Param("hospitalId") Long hospitalId, @Param("type") Integer type, @Param("status") Integer statusValid);

    /**
     * 根据医生ID和医院ID删除排班
     *
     * @param id
     * @param hospitalId
     */
    void deleteByDoctorId(@Param("doctorId") Long id, @Param("hospitalId") Long hospitalId);
}
