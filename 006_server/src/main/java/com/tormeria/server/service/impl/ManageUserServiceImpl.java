/*
 * Implements the user-center admin operations: doctor account lookups and log views, paged user
 * search across user types, and password reset, disable and enable actions that an admin account
 * performs on another account. Account, user and log data is read and written through mappers and
 * a cache service inherited from BaseService. Each state-changing admin action follows the same
 * order: check that the acting account is a manager, load the target account, clear its login
 * tokens where needed, save the change, then record a manage-operation log entry.
 * platformInitialization sets up a new platform code in one transaction: a default manager, a
 * token-key row and an optional applet config.
 */
package com.tormeria.server.service.impl;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SimplePropertyPreFilter;
import com.tormeria.server.conmon.enums.ErrorEnum;
import com.tormeria.server.conmon.enums.LoginDeviceType;
import com.tormeria.common.pojo.systemauthVo.AccountResVo;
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
import com.tormeria.common.pojo.vo.manage.ManageOperateLogRespVO;
import com.tormeria.common.pojo.vo.manage.ManageProhibitReqVO;
import com.tormeria.common.pojo.vo.manage.ManageResetPasswordReqVO;
import com.tormeria.common.pojo.vo.manage.ManageSearchUserListReqVO;
import com.tormeria.common.pojo.vo.manage.ManageSearchUserListRespVO;
import com.tormeria.framework.page.PageResult;
import com.tormeria.framework.response.BaseResponse;
import com.tormeria.framework.utils.JsonUtil;
import com.tormeria.framework.utils.PasswordAndSalt;
import com.tormeria.framework.utils.PasswordUtil;
import com.tormeria.server.enums.AccountEnums;
import com.tormeria.server.enums.NetinquiryBusinessEnums.DoctorRegisterVerifTypeEnum;
import com.tormeria.server.enums.UserEnums.UserStatusEnum;
import com.tormeria.server.enums.UserEnums.UserTypeEnum;
import com.tormeria.server.exception.UserCenterRuntimeException;
import com.tormeria.server.pojo.entity.UcAccountEntity;
import com.tormeria.server.pojo.entity.UcAccountOperateEntity;
import com.tormeria.server.pojo.entity.UcAppTokenKeyEntity;
import com.tormeria.server.pojo.entity.UcDoctorUserEntity;
import com.tormeria.server.pojo.entity.UcManageOperateEntity;
import com.tormeria.server.pojo.entity.UcManagerUserEntity;
import com.tormeria.server.pojo.entity.UcOrganUserEntity;
import com.tormeria.server.pojo.entity.UcPatientUserEntity;
import com.tormeria.server.pojo.entity.UcWxAppletConfigEntity;
import com.tormeria.server.repository.UcAppTokenKeyMapper;
import com.tormeria.server.repository.UcWxAppletConfigMapper;
import com.tormeria.server.service.BaseService;
import com.tormeria.server.service.IManageUserService;
import com.tormeria.server.service.IManagerAuthService;
import com.tormeria.server.util.Tokenutil;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Optional;

import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.transaction.interceptor.TransactionAspectSupport;
import org.springframework.util.CollectionUtils;
import org.springframework.util.StringUtils;

/**
 * Spring service bean; the mappers, cacheService and log used below are not declared here and come
 * from BaseService.
 */
@Service
public class ManageUserServiceImpl extends BaseService implements IManageUserService {
    /**
     * Used only by platformInitialization, to create the default manager account when none exists
     * yet.
     */
    @Autowired
    private IManagerAuthService managerAuthService;
    /**
     * Reads and writes the token-key row keyed by platform appCode during platform initialization.
     */
    @Autowired
    private UcAppTokenKeyMapper appTokenKeyMapper;
    /**
     * Stores applet id and secret rows keyed by appIdType, the trimmed appCode with "MP" appended.
     */
    @Autowired
    protected UcWxAppletConfigMapper ucWxAppletConfigMapper;

    /**
     * Returns the doctor's account number and a merged activity log. The log combines the
     * account's own operations with operations admins performed on it, sorted newest first. A
     * missing account returns USER_NOT_EXIT, and a prohibited account returns DISABLED_ACCOUNT, so
     * no data is built in either case.
     */
    @Override
    public BaseResponse<ManageDoctorDetailsInfoRespVO> queryDoctorDetailsInfo(DoctorIdReqVO doctorIdReqVO) {

        //1.根据醫生id查詢账号信息
        UcAccountEntity account = getDoctorAccount(doctorIdReqVO.getDoctorId(), doctorIdReqVO.getAppCode());
        if (account == null) {
            return BaseResponse.error(ErrorEnum.USER_NOT_EXIT);
        }
        if (AccountEnums.AccountStatusEnum.PROHIBIT.getValue().equals(account.getStatus())) {
            return BaseResponse.error(ErrorEnum.DISABLED_ACCOUNT);
        }
        ManageDoctorDetailsInfoRespVO data = new ManageDoctorDetailsInfoRespVO();
        data.setAccountNo(account.getAccountNo());
        String accountId = account.getAccountId();

        List<ManageOperateLogRespVO> logs = new ArrayList<>();
        //2.查询自己的操作日志
        logs.addAll(getSelfOperateLog(accountId));
        //3.查询管理的操作日志
        logs.addAll(getManageOperateLog(accountId));
        sortLog(logs,true);
        data.setLogs(logs);
        return BaseResponse.success(data);
    }

    /**
     * Classifies a doctor's registration into one of four outcomes, all returned as success
     * responses with a type and description. The account is looked up by accountNo under the
     * doctor user type and appCode. The outcomes are: no account; an account whose doctor user has
     * no doctorId bound; a bound doctorId equal to the requested one; or a bound doctorId that
     * differs.
     */
    @Override
    public BaseResponse<ManageDoctorRegisterVerifRespVO> doctorRegisterVerif(
            ManageDoctorRegisterVerifReqVO manageDoctorRegisterVerifReqVO) {
        //1.查询账号信息
        UcAccountEntity account = getAccount(manageDoctorRegisterVerifReqVO.getAccountNo(), UserTypeEnum.DOCTOR.getUserTypeValue(),
                manageDoctorRegisterVerifReqVO.getAppCode());
        if (account == null) {
            return BaseResponse.success(
                    setManageDoctorRegisterVerifRespVO(DoctorRegisterVerifTypeEnum.NO_REGISTER));
        }
        //2.查询医生用户信息
        UcDoctorUserEntity doctor = getDoctorUserEntity(account.getUserId());
        // The doctor user returned here is used without a null check, so a doctor account is
        // expected to have a matching doctor user row.
        if (StringUtils.isEmpty(doctor.getDoctorId())) {
            return BaseResponse.success(
                    setManageDoctorRegisterVerifRespVO(DoctorRegisterVerifTypeEnum.NO_BIND_DOCTOR_ID));
        }

        if (manageDoctorRegisterVerifReqVO.getDoctorId().equals(doctor.getDoctorId())) {
            return BaseResponse.success(
                    setManageDoctorRegisterVerifRespVO(DoctorRegisterVerifTypeEnum.DOCTOR_ID_IS_SAME));
        }
        return BaseResponse.success(
                setManageDoctorRegisterVerifRespVO(DoctorRegisterVerifTypeEnum.DOCTOR_ID_NOT_SAME));
    }

    /**
     * Copies the enum's value and description into a fresh response object, so each outcome above
     * produces a uniform payload.
     */
    private ManageDoctorRegisterVerifRespVO setManageDoctorRegisterVerifRespVO(DoctorRegisterVerifTypeEnum typeEnum) {
        ManageDoctorRegisterVerifRespVO data = new ManageDoctorRegisterVerifRespVO();
        data.setType(typeEnum.getValue());
        data.setDesc(typeEnum.getDesc());
        return data;
    }

    /**
     * Sorts the list in place by operateTime. Empty or single-element lists are left untouched.
     */
    private void sortLog(List<ManageOperateLogRespVO> logs, boolean isDesc) {
        if (!CollectionUtils.isEmpty(logs) && logs.size() != 1) {
            logs.sort(new Comparator<ManageOperateLogRespVO>() {
                @Override
                public int compare(ManageOperateLogRespVO logA, ManageOperateLogRespVO logB) {
                    if (logA.getOperateTime().equals(logB.getOperateTime())) {
                        return 0;
                    }
                    // With isDesc true, an earlier logA returns 1 and is placed after logB, which
                    // gives newest first. For example, a 10:00 entry and a 09:00 entry end up
                    // ordered 10:00, then 09:00. Equal times return 0 and keep their relative
                    // order.
                    boolean comparaResult = logA.getOperateTime().before(logB.getOperateTime());
                    if (isDesc) {
                        return comparaResult ? 1 : -1;
                    } else {
                        return comparaResult ? -1 : 1;
                    }
                }
            });
        }
    }

    /**
     * 查询自己的操作日志
     */
    private List<ManageOperateLogRespVO> getSelfOperateLog(String accountId) {
        // Maps each account-operation row to a log entry of creation time and content. An empty
        // mapper result yields an empty list rather than null, so the caller's addAll is always
        // safe.
        List<ManageOperateLogRespVO> logs = new ArrayList<>();
        List<UcAccountOperateEntity> list = ucAccountOperateMapper.getListByaccountId(accountId);
        if (CollectionUtils.isEmpty(list)) {
            return logs;
        }
        for (UcAccountOperateEntity ucAccountOperateEntity : list) {
            logs.add(new ManageOperateLogRespVO(ucAccountOperateEntity.getCreateTime(),
                    ucAccountOperateEntity.getOperayeContent()));
        }
        return logs;
    }

    /**
     * 查询管理操作日志
     */
    private List<ManageOperateLogRespVO> getManageOperateLog(String accountId) {
        // Same mapping as getSelfOperateLog, but over rows that admins recorded against this
        // account, such as resetPassword, prohibitAccount and enableAccount below.
        List<ManageOperateLogRespVO> logs = new ArrayList<>();
        List<UcManageOperateEntity> list = ucManageOperateMapper.getListByAccountId(accountId);
        if (CollectionUtils.isEmpty(list)) {
            return logs;
        }
        for (UcManageOperateEntity ucManageOperateEntity : list) {
            logs.add(new ManageOperateLogRespVO(ucManageOperateEntity.getCreateTime(),
                    ucManageOperateEntity.getOperayeContent()));
        }
        return logs;
    }

    /**
     * Builds one entry per requested doctorId, in request order. Each entry holds the registered
     * mobile and the account status. A doctorId with no account still gets an entry, with
     * CANCELLATION status and a null mobile. An account whose doctor user row is missing throws
     * USER_NOT_EXIT and aborts the whole list.
     */
    @Override
    public BaseResponse<List<ManageDoctorListInfoRespVO>> queryDoctoListInfo(
            ManageDoctorListInfoReqVO manageDoctorListInfoReqVO) {
        List<ManageDoctorListInfoRespVO> dataList = new ArrayList<>();

        String appCode = manageDoctorListInfoReqVO.getAppCode();

        // These variables are declared outside the loop and reused on each iteration, which is why
        // registerAccountNo must be cleared at the end of each pass.
        UcAccountEntity tempAccount = null;
        Short accountStatus = null;
        String registerAccountNo = null;
        ManageDoctorListInfoRespVO data = null;
        for (String doctorId : manageDoctorListInfoReqVO.getDoctorIds()) {

            tempAccount = getDoctorAccount(doctorId, appCode);

            accountStatus = tempAccount == null ? AccountEnums.AccountStatusEnum.CANCELLATION.getValue()
                    : tempAccount.getStatus();

            if (tempAccount != null) {
                Optional<UcDoctorUserEntity> optional = ucDoctorUserMapper.selectByUserId(tempAccount.getUserId());
                if (!optional.isPresent()) {
                    log.warn("查询医生用户不存在,userId={}", tempAccount.getUserId());
                    throw new UserCenterRuntimeException(ErrorEnum.USER_NOT_EXIT);
                }
                UcDoctorUserEntity doctor = optional.get();
                registerAccountNo = doctor.getRegisterMobile();
            }

            data = new ManageDoctorListInfoRespVO(doctorId, registerAccountNo, accountStatus);
            dataList.add(data);
            // Resets the mobile so that a following doctorId with no account does not inherit the
            // previous doctor's number.
            registerAccountNo = null;
        }
        return BaseResponse.success(dataList);
    }

    /**
     * Pages accounts filtered by appCode and userType. The total count gives the page count, and
     * rows are fetched only when the requested page exists. For example, a count of 25 with
     * pageSize 10 gives 2 pages plus a remainder of 5, so totalPages is 3. pageNum 3 then reads
     * from startRow 20, while pageNum 4 returns an empty content list.
     */
    @Override
    public BaseResponse<PageResult<ManageSearchUserListRespVO>> searchUserList(ManageSearchUserListReqVO req) {
        Integer pageSize = req.getPageSize();
        Integer pageNum = req.getPageNum();
        String appCode = req.getAppCode();
        Short userType = req.getUserType();
        PageResult<ManageSearchUserListRespVO> data = new PageResult<>(pageNum, pageSize);

        //1.获取用户账号总数
        Integer count = ucAccountMapper.countAccountByAppCodeAndUserType(appCode, userType);

        if (count == 0) {
            data.setTotalPages(0);
            data.setContent(new ArrayList<>());
        } else {
            //2.设置总页数
            Integer totalPage = count / pageSize;
            if (count % pageSize > 0) {
                totalPage++;
            }
            data.setTotalPages(totalPage);
            //3.设置分页列表
            List<ManageSearchUserListRespVO> content = new ArrayList<>();
            // The content list is attached before it is filled, so the rows added below appear in
            // the result, and a page past the end leaves it empty.
            data.setContent(content);
            if (totalPage >= pageNum) {
                Integer startRow = (pageNum - 1) * pageSize;
                List<UcAccountEntity> accountList = ucAccountMapper.getAccountByAppCodeAndUserTypeAndStartRowAndSize(
                        appCode, userType, startRow, pageSize);
                for (UcAccountEntity account : accountList) {
                    ManageSearchUserListRespVO respVO = buildManageSearchUserListRespVO(account);
                    content.add(respVO);
                }
            }
        }
        return BaseResponse.success(data);
    }

    /**
     * Copies same-named properties from the account, then fills in the display name from the table
     * matching the user type. Organs use organName; patients, doctors and managers use name. A
     * missing user row, or a user type outside these four, throws, which fails the entire search
     * page.
     */
    private ManageSearchUserListRespVO buildManageSearchUserListRespVO(UcAccountEntity account) {
        ManageSearchUserListRespVO respVO = new ManageSearchUserListRespVO();
        BeanUtils.copyProperties(account, respVO);
        String userId = account.getUserId();
        if (UserTypeEnum.PATIENT.getUserTypeValue().equals(account.getUserType())) {
            Optional<UcPatientUserEntity> optional = ucPatientUserMapper.findByUserId(userId);
            if (!optional.isPresent()) {
                log.warn("查询患者用户不存在,userId={}", userId);
                throw new UserCenterRuntimeException(ErrorEnum.USER_NOT_EXIT);
            }
            UcPatientUserEntity user = optional.get();
            respVO.setName(user.getName());
        } else if (UserTypeEnum.DOCTOR.getUserTypeValue().equals(account.getUserType())) {
            Optional<UcDoctorUserEntity> optional = ucDoctorUserMapper.selectByUserId(userId);
            if (!optional.isPresent()) {
                log.warn("查询医生用户不存在,userId={}", userId);
                throw new UserCenterRuntimeException(ErrorEnum.USER_NOT_EXIT);
            }
            UcDoctorUserEntity user = optional.get();
            respVO.setName(user.getName());
        } else if (UserTypeEnum.ORGAN.getUserTypeValue().equals(account.getUserType())) {
            Optional<UcOrganUserEntity> optional = ucOrganUserMapper.selectByUserId(userId);
            if (!optional.isPresent()) {
                log.warn("查询机构用户不存在,userId={}", userId);
                throw new UserCenterRuntimeException(ErrorEnum.USER_NOT_EXIT);
            }
            UcOrganUserEntity user = optional.get();
            respVO.setName(user.getOrganName());
        } else if (UserTypeEnum.MANAGER.getUserTypeValue().equals(account.getUserType())) {
            Optional<UcManagerUserEntity> optional = ucManagerUserMapper.selectByUserId(userId);
            if (!optional.isPresent()) {
                log.warn("查询管理员用户不存在,userId={}", userId);
                throw new UserCenterRuntimeException(ErrorEnum.USER_NOT_EXIT);
            }
            UcManagerUserEntity user = optional.get();
            respVO.setName(user.getName());
        } else {
            throw new UserCenterRuntimeException(ErrorEnum.UNKNOWN_ACCOUNT_TYPE);
        }
        return respVO;
    }

    /**
     * Lets a manager account set a new password on another account. Every login token of the
     * target is removed before the new password is saved. If a token delete fails, the exception
     * is thrown before the password changes.
     */
    @Override
    public BaseResponse<BaseIdRespVO> resetPassword(ManageResetPasswordReqVO reqVO) {
        //1.判断操作账号是否正常且是管理员账号
        UcAccountEntity manageAccount = getRightAccount(reqVO.getAccountId());
        // A non-manager actor gets NO_PERMISSION as a normal error response, and nothing is
        // changed.
        if (!UserTypeEnum.MANAGER.getUserTypeValue().equals(manageAccount.getUserType())) {
            return BaseResponse.error(ErrorEnum.NO_PERMISSION, "非管理员用户,无法进行管理操作");
        }
        //2.判断被操作账号异常
        UcAccountEntity beOpAccount = getRightAccount(reqVO.getBeOpAccountId());
        //3.删除所有token
        deleteAllToken(beOpAccount.getUserId(), beOpAccount.getAppCode());
        //4.修改密码并保存
        PasswordAndSalt passwordAndSalt = PasswordUtil.mix(reqVO.getPassword());
        // The mixed password and its salt are stored together, because both are needed to verify
        // later logins against the new password.
        beOpAccount.setAccountPw(passwordAndSalt.getMixedPassword());
        beOpAccount.setPwSalt(passwordAndSalt.getSalt());
        ucAccountMapper.save(beOpAccount);
        //5.记录操作日志
        UcManageOperateEntity manageOperateEntity = new UcManageOperateEntity(reqVO.getChannelCode(),
                AccountEnums.AccountOperationEnum.UPDATE_PASSWORD.getValue(), "修改密码", beOpAccount.getAccountId(),
                manageAccount.getAccountId(), toLogJson(reqVO));
        // The log payload is built with toLogJson, so the request's password property is left out
        // of the stored JSON.
        ucManageOperateMapper.save(manageOperateEntity);
        return BaseResponse.success(new BaseIdRespVO(beOpAccount.getUserId(), beOpAccount.getAccountId()));
    }

    /**
     * Builds one token key per LoginDeviceType value from userId, appCode and the device type
     * name, and asks the cache to delete it. The first failed delete throws TOKEN_DELETE_FAIL, and
     * the remaining device types are not processed.
     */
    private void deleteAllToken(String userId, String appCode) {
        for (LoginDeviceType loginDeviceType : LoginDeviceType.values()) {
            String tokenKey = Tokenutil.genTokenKey(userId, appCode, loginDeviceType.toString());
            if (!cacheService.delLoginToken(tokenKey)) {
                log.warn("缓存删除失败,tokenKey={}", tokenKey);
                throw new UserCenterRuntimeException(ErrorEnum.TOKEN_DELETE_FAIL);
            }
        }
    }

    /**
     * Disables the target account after ending its sessions. Once the status is PROHIBIT,
     * queryDoctorDetailsInfo answers with DISABLED_ACCOUNT for that account.
     */
    @Override
    public BaseResponse<BaseIdRespVO> prohibitAccount(ManageProhibitReqVO reqVO) {
        //1.判断操作端账号是否正常且是管理员账号
        UcAccountEntity manageAccount = getRightAccount(reqVO.getAccountId());
        if (!UserTypeEnum.MANAGER.getUserTypeValue().equals(manageAccount.getUserType())) {
            return BaseResponse.error(ErrorEnum.NO_MANAGER_PERMISSION);
        }
        //2.判断被操作端账号是否正常
        UcAccountEntity beOpAccount = getRightAccount(reqVO.getBeOpAccountId());
        //3.所有端口离线
        deleteAllToken(beOpAccount.getUserId(), beOpAccount.getAppCode());
        //4.账号禁用
        beOpAccount.setStatus(AccountEnums.AccountStatusEnum.PROHIBIT.getValue());
        ucAccountMapper.save(beOpAccount);
        //5.记录操作日志
        UcManageOperateEntity manageOperateEntity = new UcManageOperateEntity(reqVO.getChannelCode(),
                AccountEnums.AccountOperationEnum.PROHIBIT_ACCOUNT.getValue(), "管理员禁用账户",
                beOpAccount.getAccountId(), manageAccount.getAccountId(), JsonUtil.convertObject(reqVO));
        ucManageOperateMapper.save(manageOperateEntity);
        return BaseResponse.success(new BaseIdRespVO(beOpAccount.getUserId(), beOpAccount.getAccountId()));
    }

    /**
     * Restores the target account to NORMAL. The target is loaded straight from the mapper rather
     * than through getRightAccount, and only a missing or cancelled account is rejected, so a
     * prohibited account can be re-enabled here. No tokens are touched, because enabling does not
     * need to end sessions.
     */
    @Override
    public BaseResponse<BaseIdRespVO> enableAccount(ManageEnableReqVO reqVO) {
        //1.判断操作端账号是否正常且是管理员账号
        UcAccountEntity manageAccount = getRightAccount(reqVO.getAccountId());
        if (!UserTypeEnum.MANAGER.getUserTypeValue().equals(manageAccount.getUserType())) {
            return BaseResponse.error(ErrorEnum.NO_MANAGER_PERMISSION);
        }
        //2.判断被操作端账号是否注销
        UcAccountEntity beOpAccount = ucAccountMapper.findByAccountId(reqVO.getBeOpAccountId());
        if (beOpAccount == null
                || AccountEnums.AccountStatusEnum.CANCELLATION.getValue().equals(beOpAccount.getStatus())) {
            return BaseResponse.error(ErrorEnum.NO_EXISTS_ACCOUNT, "启用账户不存在");
        }
        //3.账号启用
        beOpAccount.setStatus(AccountEnums.AccountStatusEnum.NORMAL.getValue());
        ucAccountMapper.save(beOpAccount);
        //4.记录操作日志
        UcManageOperateEntity manageOperateEntity = new UcManageOperateEntity(reqVO.getChannelCode(),
                AccountEnums.AccountOperationEnum.ENABLE_ACCOUNT.getValue(), "管理员启用账户",
                beOpAccount.getAccountId(), manageAccount.getAccountId(), JsonUtil.convertObject(reqVO));
        ucManageOperateMapper.save(manageOperateEntity);
        return BaseResponse.success(new BaseIdRespVO(beOpAccount.getUserId(), beOpAccount.getAccountId()));
    }

    /**
     * 序列化为日志用的JSON，去掉密码与小程序密钥
     */
    private static String toLogJson(Object obj) {
        // The filter is created without a target class, so the two exclusions apply by property
        // name to the objects it serializes.
        SimplePropertyPreFilter filter = new SimplePropertyPreFilter();
        filter.getExcludes().add("password");
        filter.getExcludes().add("appletSecret");
        return JSON.toJSONString(obj, filter);
    }

    /**
     * Runs in a transaction that rolls back on any exception. Failures found after the manager has
     * been created are handled by marking the transaction rollback-only rather than by throwing.
     */
    @Transactional(rollbackFor = Exception.class)
    @Override
    public BaseResponse<PlatformInitializationRespVo> platformInitialization(PlatformInitializationReqVo reqVO) {
        log.info("新建诊疗平台节点信息初始化 入参:{}", toLogJson(reqVO));
        PlatformInitializationRespVo respVO = new PlatformInitializationRespVo();
        // Only a null appCode is rejected here; a blank appCode passes and is trimmed later when
        // the appIdType is built.
        if (reqVO.getAppCode() == null) {
            return BaseResponse.error(ErrorEnum.INVALID_PARAMETER, "appcode不能为空");
        }
        // 1、创建默认账户
        // 根据平台code 和 userType 查询管理员，
        List<UcAccountEntity> entityList = ucAccountMapper.findListByAppCodeAndUserTypeAndStatus(reqVO.getAppCode(),
                UserTypeEnum.MANAGER.getUserTypeValue(), UserStatusEnum.NORMAL.getUserStatusValue());
        // If a normal manager already exists for this appCode, its login details and stored
        // initial password are returned, and nothing else is created. This makes repeated calls
        // for the same platform return the same manager.
        if (!entityList.isEmpty()) {
            UcAccountEntity ucAccountEntity = entityList.get(0);
            Optional<UcManagerUserEntity> managerUserEntityOptional = ucManagerUserMapper.selectByUserId(ucAccountEntity.getUserId());
            if (managerUserEntityOptional.isPresent()) {
                UcManagerUserEntity ucManagerUserEntity = managerUserEntityOptional.get();

                respVO.setLoginName(ucAccountEntity.getLoginName());
                respVO.setLoginPhone(ucAccountEntity.getAccountNo());
                respVO.setAccountId(ucAccountEntity.getAccountId());
                respVO.setUserId(ucAccountEntity.getUserId());
                respVO.setPassword(ucManagerUserEntity.getInitializePassword());
                log.info("==platformInitialization===查询已存在管理员账户,respVO:{}", toLogJson(respVO));
                return BaseResponse.success(respVO);
            }
        }
        // Creates the default manager. On failure, its error code is mapped back through
        // ErrorEnum, and the steps below are skipped.
        BaseResponse<AccountResVo> addMember = managerAuthService.addDefaultManager(reqVO);
        if (!addMember.isSuccess()) {
            log.info("新建诊疗平台节点信息初始化 失败:{}", JSON.toJSONString(addMember));
            return BaseResponse.error(ErrorEnum.getEnum(addMember.getErrCode()), addMember.getMsg());
        }
        // 2、添加平台AppCode
        UcAppTokenKeyEntity byAppCode = appTokenKeyMapper.getByAppCode(reqVO.getAppCode());
        // save ends up as the mapper's row count, or as 1 when the row already exists, so an
        // existing row counts as success.
        int save = 0;
        if (byAppCode == null) {
            UcAppTokenKeyEntity entity = new UcAppTokenKeyEntity(reqVO.getAppCode(), "example-ehospital", reqVO.getHospitalName());
            save = appTokenKeyMapper.save(entity);
        } else {
            save = 1;
        }

        // 3、添加小程序参数配置
        int insert = 0;
        // For example, appCode " ABC " becomes appIdType "ABCMP". The value is returned to the
        // caller even when no applet config is written.
        String appIdType = reqVO.getAppCode().trim().concat("MP");
        // Without both an applet id and a secret, the config step is skipped and treated as
        // success, with insert set to 1.
        if (reqVO.getAppletId() == null || reqVO.getAppletSecret() == null) {
            insert = 1;
        } else {
            Optional<UcWxAppletConfigEntity> optional = ucWxAppletConfigMapper.selectByAppIdType(appIdType);
            if (!optional.isPresent()) {
                UcWxAppletConfigEntity configEntity = new UcWxAppletConfigEntity(appIdType, reqVO.getAppletId(), reqVO.getAppletSecret());
                insert = ucWxAppletConfigMapper.insert(configEntity);
            } else {
                insert = 1;
            }
        }

        // 4、赋值
        AccountResVo addMemberData = addMember.getData();
        // The manager's data fills the response through same-named properties. loginPhone is set
        // separately because the source names it accountNo.
        BeanUtils.copyProperties(addMemberData, respVO);
        respVO.setLoginPhone(addMemberData.getAccountNo());
        respVO.setAppIdType(appIdType);

        log.info("新建诊疗平台节点信息初始化 响应，添加微信小程序配置:{},添加平台AppCode到uc_app_token_key表:{},respVO:{}", insert, save, toLogJson(respVO));

        // Any zero or negative count marks the transaction rollback-only. The records created in
        // this transaction are then discarded, while a readable error body can still be returned
        // instead of an exception.
        if (insert <= 0 || save <= 0) {
            TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
        }
        if (insert > 0 && save > 0) {
            return BaseResponse.success(respVO);
        } else if (insert == 0 && save > 0) {
            return BaseResponse.error("新建诊疗平台节点信息初始化失败--> 小程序信息配置失败 ");
        } else if (insert > 0 && save == 0) {
            return BaseResponse.error("新建诊疗平台节点信息初始化失败-> 添加平台AppCode到uc_app_token_key表失败");
        } else if (insert == 0 && save == 0) {
            return BaseResponse.error("新建诊疗平台节点信息初始化失败--> 小程序信息配置失败 && 添加平台AppCode到uc_app_token_key表失败");
        } else {
            return BaseResponse.error("新建诊疗平台节点信息初始化失败--> 未知错误，请核实数据库信息");
        }

    }
}
