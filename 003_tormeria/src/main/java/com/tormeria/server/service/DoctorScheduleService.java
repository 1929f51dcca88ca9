package com.tormeria.server.service;

import com.tormeria.common.model.DoctorScheduleEntity;
import com.tormeria.common.vo.AddDoctorScheduListVo;
import com.tormeria.common.vo.DoctorScheduleListVo;
import com.tormeria.common.vo.DoctorScheduleVo;
import com.tormeria.framework.common.PageResult;
import com.tormeria.server.exception.DoctorScheduleException;
import com.tormeria.server.exception.RegistrationOrderException;
import com.tormeria.server.vo.DoctorScheduleManagerVo;
import com.tormeria.server.vo.ListDoctorScheduleVo;
import com.tormeria.server.vo.SearchScheduleVo;
import com.tormeria.server.vo.WeekEditDoctorScheduleVo;

import java.util.List;

/**
 * Doctor schedule operations keyed by hospital and doctor; the week argument uses 1 for Monday
 * through 7 for Sunday, not the java.util.Calendar numbering where Sunday is 1.
 */
public interface DoctorScheduleService {

    /**
     * 新增排班表
     * @param addDoctorScheduListVo
     * @return
     */
    int insertList(AddDoctorScheduListVo addDoctorScheduListVo);

    /**
     * 检查排班
     * @param vo
     * @return
     */
    List checkDoctorSchedule(AddDoctorScheduListVo vo);

    /**
     * 获取排班数量
     * @param hospitalId
     * @param doctorId
     * @param week 星期天：7， 星期一：1，星期二：2，星期三：3，星期四：4，星期五：5，星期六：6
     * @param type
     * @return
     */
    Integer getNum(Long hospitalId, Long doctorId, int week, int type);

    /**
     * 分页显示排班列表
     * @param hospitalId
     * @param deptId
     * @param registrationDate
     * @param searchScheduleVo
     * @return
     */
    List<DoctorScheduleListVo> getDoctorScheduleList(Long hospitalId, Long deptId, String registrationDate,
                                                     SearchScheduleVo searchScheduleVo);

    /**
     * 查看医生排班
     * @param deptId
     * @param hospitalId
     * @param doctorId
     * @param registrationDate
     * @param period
     * @return
     */
    List getDoctorScheduleCalendar(Long deptId, Long hospitalId, Long doctorId, String registrationDate, Integer period);

    /**
     * 根据医院id获取剩余号源数量
     * @param hospitalId 医院id
     * @return
     * @throws DoctorScheduleException
     */
    Integer getRemainingSourceCountByHospitalId(Long hospitalId) throws DoctorScheduleException;

    /**
     * 根据医院id查询门诊医生的数量
     * @param hospitalId 医院id
     * @return
     * @throws RegistrationOrderException
     */
    Integer getScheduleOfDoctorCountByHospitalId(Long hospitalId) throws RegistrationOrderException;

    /**
     * 保存医生排班信息
     * @param doctorScheduleEntity
     */
    void saveDoctorSchedule(DoctorScheduleEntity doctorScheduleEntity);

    /**
     * 获取所有排班信息列表
     * @param hospitalId
     * @param doctorId
     * @return
     */
    List<DoctorScheduleVo> getList(Long hospitalId, Long doctorId);

    /**
     * 排班信息管理
     * @param hospitalId
     * @param pageSize
     * @param pageNum
     * @param searchScheduleVo
     * @return
     */
    PageResult<List<ListDoctorScheduleVo>> getListByHospitalId(Long hospitalId, Integer pageSize, Integer pageNum, SearchScheduleVo searchScheduleVo);

    /**
     * 详情
     * @param doctorId
     * @param hospitalId
     * @return
     */
    List<WeekEditDoctorScheduleVo> getDetailDoctorScheduleByHosIdAndDocId(Long doctorId, Long hospitalId);

    /**
     * 修改排班信息
     * @param addDoctorScheduListVo
     */
    void editDoctorSchedule(AddDoctorScheduListVo addDoctorScheduListVo);

    /**
     * 获取医生更改排班时预览图
     * @param hospitalId 医院id
     * @param doctorId 医生id
     * @param date 日期
     * @return
     */
    List<DoctorScheduleManagerVo> countDoctorScheduleAndRegistration(Long hospitalId, Long doctorId, String date);

    /**
     * 根据医生id查询本周医生排班信息
     * @param doctorId
     * @return
     */
    List<DoctorScheduleVo> retrieveCurrentWeekDoctorScheduleByDoctorId(Long doctorId);

    /**
     * 根据医院和医生信息返回医生排班
     * @param hospitalId
     * @param doctorId
     * @return
     */
    List<DoctorScheduleVo> getDoctorWeekSchedule(Long hospitalId, Long doctorId);
}
