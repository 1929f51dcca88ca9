/*
 * Declares the administrative side of user management. It covers reading a doctor's details and
 * the doctor list, reviewing a doctor's registration, searching users as a paged result, resetting
 * a password, disabling and re-enabling an account, and initializing the platform. Each method
 * takes a single request object and returns its answer inside BaseResponse, so the status and the
 * payload travel together. The three account-changing calls (reset, prohibit, enable) all report
 * back a BaseIdRespVO.
 */
package com.tormeria.server.service;

import com.tormeria.common.pojo.systemauthVo.PlatformInitializationReqVo;
import com.tormeria.common.pojo.systemauthVo.PlatformInitializationRespVo;
import com.tormeria.common.pojo.vo.BaseIdRespVO;
import com.tormeria.common.pojo.vo.DoctorIdReqVO;
import com.tormeria.common.pojo.vo.manage.ManageDoctorDetailsInfoRespVO;
import com.tormeria.common.pojo.vo.manage.ManageDoctorListInfoReqVO;
import com.tormeria.common.pojo.vo.manage.ManageDoctorListInfoRespVO;
import com.tormeria.common.pojo.vo.manage.ManageDoctorRegisterVerifReqVO;
import com.tormeria.common.pojo.vo.manage.ManageDoctorRegisterVerifRespVO;
import com.tormeria.common.pojo.vo.manage.ManageEnableReqVO;
import com.tormeria.common.pojo.vo.manage.ManageProhibitReqVO;
import com.tormeria.common.pojo.vo.manage.ManageResetPasswordReqVO;
import com.tormeria.common.pojo.vo.manage.ManageSearchUserListReqVO;
import com.tormeria.common.pojo.vo.manage.ManageSearchUserListRespVO;
import com.tormeria.framework.page.PageResult;
import com.tormeria.framework.response.BaseResponse;

import java.util.List;

/**
 * Doctor listing returns a plain List inside BaseResponse, whereas searchUserList returns a
 * PageResult, so code that moves between them must handle the two shapes.
 */
public interface IManageUserService {

    /***
    *@description:  查询医生详情
    *@param: [doctorIdReqVO]
    *@return: com.tormeria.framework.response.BaseResponse<com.tormeria.common.pojo.vo.manage.ManageDoctorDetailsInfoRespVO>
    **/
    BaseResponse<ManageDoctorDetailsInfoRespVO> queryDoctorDetailsInfo(DoctorIdReqVO doctorIdReqVO);

    /***
    * 审核医生注册
    */
    BaseResponse<ManageDoctorRegisterVerifRespVO> doctorRegisterVerif(ManageDoctorRegisterVerifReqVO managerDoctorRegisterVerifVo);
    /***
    *@description: 查询医生列表
    *@param: [doctorListInfoReqVO]
    *@return: com.tormeria.framework.response.BaseResponse<java.util.List<com.tormeria.common.pojo.vo.manage.ManageDoctorListInfoRespVO>>
    **/
    BaseResponse<List<ManageDoctorListInfoRespVO>> queryDoctoListInfo(ManageDoctorListInfoReqVO doctorListInfoReqVO);
    /***
    *@description:  查询用户列表
    *@param: [searchUserListReqVO]
    *@return: com.tormeria.framework.response.BaseResponse<com.tormeria.framework.page.PageResult<com.tormeria.common.pojo.vo.manage.ManageSearchUserListRespVO>>
    **/
    BaseResponse<PageResult<ManageSearchUserListRespVO>> searchUserList(ManageSearchUserListReqVO searchUserListReqVO);
    /***
    *@description:  重置用户密码
    *@param: [manageResetPasswordReqVO]
    *@return: com.tormeria.framework.response.BaseResponse<com.tormeria.common.pojo.vo.BaseIdRespVO>
    **/
    BaseResponse<BaseIdRespVO> resetPassword(ManageResetPasswordReqVO manageResetPasswordReqVO);
    /***
    * 禁用用户
    */
    BaseResponse<BaseIdRespVO> prohibitAccount(ManageProhibitReqVO manageProhibitReqVO);
    /***
    * 解禁用户
    */
    BaseResponse<BaseIdRespVO> enableAccount(ManageEnableReqVO manageEnableReqVO);

    /***
    *@description:  平台初始化病区
    *@param: [platformInitializationReqVo]
    *@return: com.tormeria.framework.response.BaseResponse
    **/
    BaseResponse<PlatformInitializationRespVo> platformInitialization(PlatformInitializationReqVo platformInitializationReqVo);
}
