/*
 * Declares management of sub-accounts: counting them for a token, adding, editing, deleting and
 * reading one, and verifying a password. They can also be listed paged, as a full list, or as
 * ExcelData for export by appCode. exportMemberList returns ExcelData directly, and every other
 * method uses BaseResponse. Add, edit, read and addDefaultManager all hand back AccountResVo.
 */
package com.tormeria.server.service;

import com.tormeria.common.pojo.query.UcAccountQuery;
import com.tormeria.common.pojo.systemauthVo.AccountResVo;
import com.tormeria.common.pojo.systemauthVo.ManagerAddReqVo;
import com.tormeria.common.pojo.systemauthVo.ManagerEditReqVo;
import com.tormeria.common.pojo.systemauthVo.MemberCountResVo;
import com.tormeria.common.pojo.systemauthVo.VerifyPasswordReqVo;
import com.tormeria.framework.model.ExcelData;
import com.tormeria.framework.page.PageResult;
import com.tormeria.framework.response.BaseResponse;

import java.util.List;

/**
 * getMemberList and getMemberListAntianaphylaxis take the same UcAccountQuery, but the first pages
 * its AccountResVo results and the second returns them as an unpaged List.
 */
public interface IManagerAuthService {


    /***
    * 查询子账号数量
    */
    BaseResponse<MemberCountResVo> getMemberCount(String token);
    /***
    * 新增子账号
    */
    BaseResponse<AccountResVo> addMember(ManagerAddReqVo managerAddReqVo);
    /***
    * 修改账号信息
    */
    BaseResponse<AccountResVo> editMember(ManagerEditReqVo managerEditReqVo);

    /***
    * 删除子账号
    */
    BaseResponse<Boolean> deleteMember(String userId);
    /***
    * 验证密码
    */
    BaseResponse<Boolean> verifyPassword(VerifyPasswordReqVo verifyPasswordReqVo);
    /***
    * 获取子账号详情
    */
    BaseResponse<AccountResVo> getMemberInfo(String userId);
    /***
    * 获取子账号列表
    */
    BaseResponse<PageResult<AccountResVo>> getMemberList(UcAccountQuery ucAccountQuery);

    /***
     * 导出子账号列表
     */
    ExcelData exportMemberList(String appCode);
    /**
     * 新增默认账号
     *
     * @param managerAddReqVo
     * @return
     */
    BaseResponse<AccountResVo> addDefaultManager(ManagerAddReqVo managerAddReqVo);

    /**
     * 查询过敏同步列表
     *
     * @param ucAccountQuery
     * @return
     */
    BaseResponse<List<AccountResVo>> getMemberListAntianaphylaxis(UcAccountQuery ucAccountQuery);
}
