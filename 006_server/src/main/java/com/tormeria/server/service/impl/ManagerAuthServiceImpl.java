/*
 * Manages manager accounts for an app: adding, editing, soft-deleting, checking passwords, reading
 * one member or a list, exporting a spreadsheet, and seeding a default manager. Adding and editing
 * keep two records in step. An account row is saved first, then updateManagerUser creates or
 * refreshes the manager row with the same user id, copying that account's ids, mobile, name and
 * status. Duplicate-number and duplicate-name checks run before any save and reject by throwing
 * UserCenterRuntimeException. Read paths add roles and organizations from two remote clients and
 * mask mobile account numbers before returning them.
 */
package com.tormeria.server.service.impl;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SimplePropertyPreFilter;
import com.tormeria.client.RoleClient;
import com.tormeria.client.UserOrganClient;
import com.tormeria.common.UserOrganInfoVO;
import com.tormeria.server.conmon.enums.ErrorEnum;
import com.tormeria.common.pojo.query.UcAccountQuery;
import com.tormeria.common.pojo.systemauthVo.AccountResVo;
import com.tormeria.common.pojo.systemauthVo.ManagerAddReqVo;
import com.tormeria.common.pojo.systemauthVo.ManagerEditReqVo;
import com.tormeria.common.pojo.systemauthVo.MemberCountResVo;
import com.tormeria.common.pojo.systemauthVo.VerifyPasswordReqVo;
import com.tormeria.common.vo.role.RoleInfoVO;
import com.tormeria.framework.model.ExcelData;
import com.tormeria.framework.page.PageResult;
import com.tormeria.framework.response.BaseResponse;
import com.tormeria.framework.utils.PasswordAndSalt;
import com.tormeria.framework.utils.PasswordUtil;
import com.tormeria.framework.utils.RegexUtils;
import com.tormeria.server.enums.AccountEnums;
import com.tormeria.server.enums.ManagerUserEnums;
import com.tormeria.server.enums.UserEnums;
import com.tormeria.server.exception.UserCenterRuntimeException;
import com.tormeria.server.pojo.entity.UcAccountEntity;
import com.tormeria.server.pojo.entity.UcManagerUserEntity;
import com.tormeria.server.repository.UcAccountMapper;
import com.tormeria.server.repository.UcManagerUserMapper;
import com.tormeria.server.service.BaseService;
import com.tormeria.server.service.IManagerAuthService;
import com.github.pagehelper.Page;
import com.github.pagehelper.PageHelper;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

import org.apache.commons.lang3.RandomStringUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * @Description 管理员的接口
 */
@Service
public class ManagerAuthServiceImpl extends BaseService implements
    IManagerAuthService {

  private final static Logger log = LoggerFactory.getLogger(
      ManagerAuthServiceImpl.class);

  @Autowired
  private UcAccountMapper accountMapper;
  @Autowired
  private UcManagerUserMapper managerUserMapper;
  /**
   * Remote source of a user's roles. Its failures are caught and logged in the list and export
   * paths but propagate out of getMemberInfo.
   */
  @Autowired
  private RoleClient roleClient;
  /**
   * Remote source of a user's organizations, with the same failure handling as roleClient.
   */
  @Autowired
  private UserOrganClient userOrganClient;

  // 日志输出时排除密码字段
  private static SimplePropertyPreFilter excluding(String... names) {
    // A new filter is built on each call, with the given property names in its exclude set. For
    // example, excluding("password") drops only that property, and every other field still
    // serializes.
    SimplePropertyPreFilter filter = new SimplePropertyPreFilter();
    filter.getExcludes().addAll(Arrays.asList(names));
    return filter;
  }

  /**
   * Reuses one query object for three counts. The first count has only appCode set and gives the
   * total. The second sets isActive to active, and the third overwrites it with inactive. isActive
   * is never cleared, so moving the total count after the others would count only inactive
   * accounts.
   */
  @Override
  public BaseResponse<MemberCountResVo> getMemberCount(String appCode) {
    log.info("ManagerAuth::进入[获取成员统计信息]方法");
    UcAccountQuery query = new UcAccountQuery();
    query.setAppCode(appCode);
    MemberCountResVo vo = new MemberCountResVo();
    vo.setAllCount(accountMapper.selectCountByCondition(query));
    query.setIsActive(AccountEnums.ActiveEnum.ACTIVE_YES.getValue());
    vo.setActiveCount(accountMapper.selectCountByCondition(query));
    query.setIsActive(AccountEnums.ActiveEnum.ACTIVE_NO.getValue());
    vo.setNotActiveCount(accountMapper.selectCountByCondition(query));
    log.info("ManagerAuth::[获取成员统计信息]成功");
    return BaseResponse.success(vo);
  }

  /**
   * Fills defaults, validates, then inserts the account and its manager row in one transaction. An
   * exception in validation or in updateManagerUser therefore rolls back the account insert.
   */
  @Override
  @Transactional(rollbackFor = Exception.class)
  public BaseResponse<AccountResVo> addMember(ManagerAddReqVo vo) {
    log.info("ManagerAuth::进入[添加成员]方法,入参为{}", JSON.toJSONString(vo, excluding("password")));

    // An absent or empty account number falls back to the login phone, so a request carrying only
    // loginPhone uses it as the account number.
    if (vo.getAccountNo() == null || StringUtils.isEmpty(vo.getAccountNo())) {
      vo.setAccountNo(vo.getLoginPhone());
    }

    // A missing account type defaults to cell phone, which also makes the login phone the related
    // mobile number below.
    if (vo.getAccountType() == null) {
      vo.setAccountType(AccountEnums.AccountTypeEnum.CELL_PHONE.getValue());
    }

    // Must follow the defaulting above because it checks the final account number and type. Its
    // boolean result is ignored; rejection comes only by exception.
    verifyManagerAddAvailable(vo);

    //插入成员到 uc_account 表中
    UcAccountEntity entity = new UcAccountEntity();
    entity.setAccountNo(vo.getAccountNo());
    //新增管理员时，密码由用户端传入
    PasswordAndSalt passwordAndSalt = PasswordUtil.mix(vo.getPassword());
    // mix returns a salted hash together with its salt, and both are stored so verifyPassword can
    // recompute the hash with the same salt.
    entity.setAccountPw(passwordAndSalt.getMixedPassword());
    entity.setPwSalt(passwordAndSalt.getSalt());
    entity.setLoginName(vo.getLoginName());
    entity.setRealName(vo.getRealName());
    entity.setAppCode(vo.getAppCode());
    //管理员用户的账号类型和手机号(accountNo)一致时,插入管理员的手机号
    if (AccountEnums.AccountTypeEnum.CELL_PHONE.getValue()
        .equals(vo.getAccountType())) {
      entity.setRelatedMobileNumber(vo.getLoginPhone());
    }
    entity.setRegisterChannel(vo.getChannelCode());
    // One generated id serves as both account id and user id. The manager row and the remote role
    // and organization lookups key on this userId.
    String snowId = uniqueID.getNextId();
    entity.setAccountId(snowId);
    entity.setUserId(snowId);
    entity.setUserType(UserEnums.UserTypeEnum.MANAGER.getUserTypeValue());
    entity.setAccountType(vo.getAccountType());
    entity.setStatus(UserEnums.UserStatusEnum.NORMAL.getUserStatusValue());
    // New members start inactive, so getMemberCount counts them in the not-active total until
    // something activates them.
    entity.setIsActive(AccountEnums.ActiveEnum.ACTIVE_NO.getValue());
    accountMapper.save(entity);

    log.info("ManagerAuth::成员成功添加到 uc_account 表中");
    //保存成员信息到 uc_manager_user 表中
    updateManagerUser(entity, vo.getPassword());
    log.info("ManagerAuth::成员成功添加到 uc_manager_user 表中");
    return BaseResponse.success(getResVo(entity));
  }

  /**
   * Copies the fields shared by the add, edit and info paths into a response object. Password,
   * roles and organizations are left for callers to fill.
   */
  private AccountResVo getResVo(UcAccountEntity entity) {
    AccountResVo vo = new AccountResVo();
    vo.setId(entity.getId());
    vo.setCreateTime(entity.getCreateTime());
    vo.setLoginName(entity.getLoginName());
    vo.setIsActive(entity.getIsActive());
    vo.setAccountNo(entity.getAccountNo());
    vo.setUserId(entity.getUserId());
    vo.setAccountId(entity.getAccountId());
    vo.setRealName(entity.getRealName());
    return vo;
  }

  /**
   * Upserts the manager row keyed by user id. It loads the existing row or starts an empty one,
   * then always overwrites user id, contact mobile, name and status from the account. Register
   * mobile and isActive are set only while null, so later edits keep the first registered mobile
   * and any activation already recorded. A null password leaves the stored initial password
   * unchanged; editMember calls it that way.
   */
  private void updateManagerUser(UcAccountEntity entity,
      String initializePassword) {
    Optional<UcManagerUserEntity> optional = managerUserMapper
        .selectByUserId(entity.getUserId());
    UcManagerUserEntity manager = optional.orElseGet(UcManagerUserEntity::new);
    manager.setUserId(entity.getUserId());
    manager.setContactMobile(entity.getRelatedMobileNumber());
    // 添加成员信息的时候，默认登记手机号为注册手机号
    if (manager.getRegisterMobile() == null) {
      manager.setRegisterMobile(entity.getRelatedMobileNumber());
    }
    manager.setName(entity.getRealName());
    manager.setUserStatus(entity.getStatus());
    if (manager.getIsActive() == null) {
      manager.setIsActive(ManagerUserEnums.IsActiveEnum.NO.getValue());
    }
    if (null != initializePassword) {
      manager.setInitializePassword(initializePassword);
    }
    // The initial password is excluded from this log line, as the request password is in
    // addMember.
    log.info("保存成员信息manager:{}", JSON.toJSONString(manager, excluding("initializePassword")));
    managerUserMapper.save(manager);
  }

  /**
   * Loads the target by object account id within the app, applies only the non-blank changes, then
   * saves both records. A missing target yields an error response rather than an exception, while
   * name or number conflicts throw.
   */
  @Override
  public BaseResponse<AccountResVo> editMember(ManagerEditReqVo vo) {
    log.info("ManagerAuth::[修改成员信息]方法进入...入参为{}", JSON.toJSONString(vo));

    // The same defaults as addMember. Here the defaulted account type only decides which error
    // code an account-number conflict raises.
    if (vo.getAccountNo() == null || StringUtils.isEmpty(vo.getAccountNo())) {
      vo.setAccountNo(vo.getLoginPhone());
    }

    if (vo.getAccountType() == null) {
      vo.setAccountType(AccountEnums.AccountTypeEnum.CELL_PHONE.getValue());
    }
    //验证修改的是否为空
    UcAccountEntity ucAccountEntity = accountMapper
        .findByAccountIdAndAppCode(vo.getObjectAccountId(), vo.getAppCode());
    if (ucAccountEntity == null) {
      log.info("[修改成员信息]修改对象查询为空 accountId:{},appCode:{} ", vo.getObjectAccountId(),
              vo.getAppCode());
      return BaseResponse
          .error(ErrorEnum.INVALID_PARAMETER, "成员信息不存在");
    }
    // A blank real name leaves the stored name untouched.
    if (!StringUtils.isBlank(vo.getRealName())) {
      ucAccountEntity.setRealName(vo.getRealName());
    }
    if (!StringUtils.isBlank(vo.getLoginName())) {
      // Finds normal-status managers in this app with the requested login name. More than one
      // match is always a conflict. Exactly one is allowed only when it is this same account, so
      // resubmitting the current name passes.
      List<UcAccountEntity> list = ucAccountMapper
          .selectByLoginNameAndUserTypeAndStatusAndAppCode(
              vo.getLoginName(),
              UserEnums.UserTypeEnum.MANAGER.getUserTypeValue(),
              AccountEnums.AccountStatusEnum.NORMAL.getValue(),
              vo.getAppCode());
      if (list != null && list.size() > 0) {
        if (list.size() > 1) {
          throw new UserCenterRuntimeException(ErrorEnum.LOGIN_NAME_ALREADY_EXISTS);
        } else {
          if (!list.get(0).getAccountId().equals(ucAccountEntity.getAccountId())) {
            throw new UserCenterRuntimeException(ErrorEnum.LOGIN_NAME_ALREADY_EXISTS);
          }
        }
      }
      ucAccountEntity.setLoginName(vo.getLoginName());
    }
    // The account number changes only when the stored account type is cell phone. For any other
    // stored type, the requested number and phone are ignored.
    if (StringUtils.isNotEmpty(vo.getAccountNo())) {
      // 仅手机号类型的账号可修改账号
      if (AccountEnums.AccountTypeEnum.CELL_PHONE.getValue()
          .equals(ucAccountEntity.getAccountType())) {
        // 校验合法性
        super.checkAccountNoRightByAccountType(vo.getAccountNo(), ucAccountEntity.getAccountType());
        // 校验是否足存在
        UcAccountEntity accountEntity = ucAccountMapper
            .selectByUserTypeAndAppCodeAndStatusAndAccountNoOrRelatedMobileNumber(
                UserEnums.UserTypeEnum.MANAGER.getUserTypeValue(),
                vo.getAppCode(), AccountEnums.AccountStatusEnum.NORMAL.getValue(), vo.getAccountNo());
        // A match on account number or related mobile that belongs to a different account is a
        // conflict. The error follows the request's account type: email gives
        // EMAIL_ALREADY_EXISTS, and cell phone or any other type gives ACCOUNT_REGISTERED.
        if (accountEntity != null && !ucAccountEntity.getAccountId().equals(accountEntity.getAccountId())) {
          // 该账号已经被注册
          if (AccountEnums.AccountTypeEnum.CELL_PHONE.getValue()
              .equals(vo.getAccountType())) {
            throw new UserCenterRuntimeException(ErrorEnum.ACCOUNT_REGISTERED);
          } else if (AccountEnums.AccountTypeEnum.EMAIL.getValue()
              .equals(vo.getAccountType())) {
            throw new UserCenterRuntimeException(ErrorEnum.EMAIL_ALREADY_EXISTS);
          } else {
            throw new UserCenterRuntimeException(ErrorEnum.ACCOUNT_REGISTERED);
          }
        }

        ucAccountEntity.setAccountNo(vo.getAccountNo());
        // 手机号不为空时校验手机号是否合法
        if (!StringUtils.isBlank(vo.getLoginPhone())) {
          // The related mobile is replaced only when this check returns true; a false result keeps
          // the old mobile.
          if (super.checkAccountNoRightByAccountType(vo.getLoginPhone(),
              AccountEnums.AccountTypeEnum.CELL_PHONE.getValue())) {
            ucAccountEntity.setRelatedMobileNumber(vo.getLoginPhone());
          }
        }
      }
    }
    // Saved before the manager row so updateManagerUser copies the edited name, mobile and status.
    // Passing null keeps the stored initial password.
    accountMapper.save(ucAccountEntity);
    updateManagerUser(ucAccountEntity, null);

    AccountResVo resVo = getResVo(ucAccountEntity);
    log.info("ManagerAuth::[修改成员信息]成功!");
    return BaseResponse.success(resVo);
  }


  /**
   * Soft-deletes by setting the cancellation status on the account and, if one exists, on the
   * manager row; no row is removed. The lookup uses the account id alone, without the app code
   * that editMember also requires.
   */
  @Override
  public BaseResponse<Boolean> deleteMember(String accountId) {
    log.info("ManagerAuth::[删除成员]方法进入...accountId = {}", accountId);
    UcAccountEntity entity = accountMapper.findByAccountId(accountId);
    if (entity == null) {
      return BaseResponse.error(ErrorEnum.INVALID_PARAMETER, "成员信息不存在");
    }

    entity.setStatus(AccountEnums.AccountStatusEnum.CANCELLATION.getValue());
    accountMapper.save(entity);

    Optional<UcManagerUserEntity> optional = managerUserMapper
        .selectByUserId(entity.getUserId());
    if (optional.isPresent()) {
      UcManagerUserEntity managerUserEntity = optional.get();
      managerUserEntity.setUserStatus(AccountEnums.AccountStatusEnum.CANCELLATION.getValue());
      // The selective update writes only the non-null fields of the loaded row.
      managerUserMapper.updateByPrimaryKeySelective(managerUserEntity);
    }
    log.info("ManagerAuth::[删除成员]方法成功!");
    return BaseResponse.success(true);
  }

  /**
   * Recomputes the hash from the submitted password and the stored salt, then compares it with the
   * stored hash. A mismatch throws with a wrong-password message rather than returning false, so a
   * success response always carries true.
   */
  @Override
  public BaseResponse<Boolean> verifyPassword(VerifyPasswordReqVo vo) {
    UcAccountEntity entity = getRightAccount(vo.getAccountId());
    String mixPassword = PasswordUtil.mix(vo.getPassword(), entity.getPwSalt());
    if (!entity.getAccountPw().equals(mixPassword)) {
      throw new UserCenterRuntimeException(
              ErrorEnum.OTHER_SERVICE_ERROR_DEFAULT_CODE, "登录密码错误，请重新输入");
    }
    return BaseResponse.success(true);
  }

  /**
   * Rejects an add in this order: an account number invalid for its type; a login name equal to
   * the account number; an existing manager account with that number in the app; any normal-status
   * manager already using the login name. Every failure throws, so the method can only return
   * true.
   */
  private boolean verifyManagerAddAvailable(ManagerAddReqVo vo) {
    //验证账号合法
    super.checkAccountNoRightByAccountType(vo.getAccountNo(), vo.getAccountType());

    if (vo.getLoginName() != null && vo.getLoginName().equals(vo.getAccountNo())) {
      throw new UserCenterRuntimeException(ErrorEnum.INVALID_ACCOUNTNO);
    }

    if (super
        .checkAccountExist(vo.getAccountNo(),
            UserEnums.UserTypeEnum.MANAGER.getUserTypeValue(),
            vo.getAppCode(),
            vo.getAccountType())) {
      throw new UserCenterRuntimeException(ErrorEnum.ACCOUNT_REGISTERED);
    }
    //验证用户名是否已经存在
    List<UcAccountEntity> list = ucAccountMapper
        .selectByLoginNameAndUserTypeAndStatusAndAppCode(
            vo.getLoginName(),
            UserEnums.UserTypeEnum.MANAGER.getUserTypeValue(),
            AccountEnums.AccountStatusEnum.NORMAL.getValue(),
            vo.getAppCode());
    // Unlike editMember, any match is a conflict, since the new account has no id yet to compare
    // against.
    if (list != null && list.size() > 0) {
      throw new UserCenterRuntimeException(ErrorEnum.LOGIN_NAME_ALREADY_EXISTS);
    }
    return true;
  }

  /**
   * Builds the member view from the account. If a manager row exists, it adds the stored initial
   * password, then fetches roles and organizations remotely. Remote failures are not caught here
   * and reach the caller.
   */
  @Override
  public BaseResponse<AccountResVo> getMemberInfo(String accountId) {
    log.info("ManagerAuth::[获取成员信息] 方法进入...accountId = {}", accountId);
    UcAccountEntity account = this.getRightAccount(accountId);
    AccountResVo vo = getResVo(account);

    Optional<UcManagerUserEntity> ucManagerUser = managerUserMapper
        .selectByUserId(account.getUserId());
    ucManagerUser
        .ifPresent(ucManagerUserEntity -> vo.setPassword(ucManagerUserEntity.getInitializePassword()));

    BaseResponse<List<RoleInfoVO>> roleList = roleClient.findByUserId(account.getUserId());
    vo.setRoleList(roleList.getData());
    log.info("ManagerAuth::[获取成员信息] 调用获取角色信息, roleList = {}", roleList.getData());
    BaseResponse<List<UserOrganInfoVO>> organList = userOrganClient
        .select(account.getUserId());
    vo.setRelHospitalList(organList.getData());
    String accountNo = vo.getAccountNo();
    // Masking replaces characters 3 to 6 and keeps the first three and last four. An 11-digit
    // mobile such as 139 followed by eight digits shows as 139****, then its last four. Values
    // failing checkMobile, such as emails, pass through unchanged.
    if(RegexUtils.checkMobile(accountNo)) {
      vo.setAccountNo(new StringBuilder(accountNo).replace(3, 7, "****").toString());
    }
    log.info("ManagerAuth::[获取成员信息] 调用获取医院信息, organList = {}", organList.getData());
    return BaseResponse.success(vo);
  }

  /**
   * Returns one page of members, each enriched with roles and organizations, with its password
   * blanked and a mobile account number masked.
   */
  @Override
  public BaseResponse<PageResult<AccountResVo>> getMemberList(UcAccountQuery query) {
    log.info("ManagerAuth::[获取成员列表]方法进入... 查询入参 = {}", query);
    PageResult<AccountResVo> result = new PageResult<>();

    //激活状态传-1，直接返回空
    if (query.getIsActive() != null && query.getIsActive() == (short) -1) {
      log.info("获取成员列表]  激活状传-1，直接返回空");
      return BaseResponse.success(result);
    }

    // startPage applies to the next query run on this thread, so no query may run between here and
    // selectByIsActiveAndStatusAndAppCode. Without both page fields, the query is unpaged.
    if (query.getPageNum() != null && query.getPageSize() != null) {
      PageHelper.startPage(query.getPageNum(), query.getPageSize());
    }

    // A blank status filter defaults to the string 0.
    if (StringUtils.isBlank(query.getStatusList())) {
      query.setStatusList("0");
    }
    List<String> userIds = query.getUserIds();
    // The id list is flattened into one comma-joined string; for example, [a, b] becomes a,b in
    // userIdList.
    if (userIds != null && userIds.size() > 0) {
      query.setUserIdList(userIds.stream().collect(Collectors.joining(",")));
    }
    Page<AccountResVo> entityPage = accountMapper
        .selectByIsActiveAndStatusAndAppCode(query);

    List<AccountResVo> list = new ArrayList<>();

    // Each row makes two remote calls, each wrapped on its own. A failure leaves that list unset
    // but still keeps the row in the page.
    entityPage
        .forEach(item -> {
          try {
            BaseResponse<List<RoleInfoVO>> roleList = roleClient
                .findByUserId(item.getUserId());
            item.setRoleList(roleList.getData());
          } catch (Exception e) {           //远程服务出错，不影响查询结果
            log.error("ManagerAuth:[获取成员列表--获取角色] {}", e);
          }

          try {
            BaseResponse<List<UserOrganInfoVO>> organList = userOrganClient
                .select(item.getUserId());
            item.setRelHospitalList(organList.getData());
          } catch (Exception e) {           //远程服务出错，不影响查询结果
            log.error("ManagerAuth:[获取成员列表--获取医院] {}", e);
          }

          // 返回结果去除密码
          item.setPassword("");

          // Masked with the same replace(3, 7) rule as getMemberInfo.
          String accountNo = item.getAccountNo();
          if(RegexUtils.checkMobile(accountNo)) {
            item.setAccountNo(new StringBuilder(accountNo).replace(3, 7, "****").toString());
          }

          list.add(item);
        });

    // Total and page count are read from the Page that PageHelper filled; the total is narrowed to
    // int.
    result.setTotal((int)entityPage.getTotal());
    result.setTotalPages(entityPage.getPages());
    result.setContent(list);

    // Page number and size are echoed back only when paging was requested.
    if (query.getPageNum() != null && query.getPageSize() != null) {
      result.setPageNum(query.getPageNum());
      result.setPageSize(query.getPageSize());
    }
    log.info("ManagerAuth::[获取成员列表]方法执行完成!结果为:result:{}", result);
    return BaseResponse.success(result);
  }

  /**
   * Prints the masked form of a sample number, or the number unchanged when checkMobile rejects
   * it, using the same masking as the read paths.
   */
  public static void main(String[] args) {
    String accountNo = "12243568765";
    if(RegexUtils.checkMobile(accountNo)) {
      System.out.println(new StringBuilder(accountNo).replace(3, 7, "****").toString());
    }else {
      System.out.println(accountNo);
    }
  }

  /**
   * Selects accounts by the given ids string, with no app or status filter. Each account becomes a
   * row whose columns line up with getTitle.
   */
  @Override
  public ExcelData exportMemberList(String ids) {
    log.info("ManagerAuth::[导出成员表格]方法进入... ids = {} ", ids);
    UcAccountQuery query = new UcAccountQuery();
    query.setIds(ids);
    Page<UcAccountEntity> accountEntities = ucAccountMapper
        .selectByCondition(query);

    ExcelData excelData = new ExcelData();
    excelData.setName("成员信息");
    excelData.setTitles(getTitle());
    List<List<Object>> rows = accountEntities
        .stream()
        .map(this::getRow)
        .collect(Collectors.toList());
    excelData.setRows(rows);
    log.info("ManagerAuth::[导出成员表格] 方法执行成功!");
    return excelData;
  }

  /**
   * Builds one export row in title order: name, login name, unmasked account number, comma-joined
   * organization names, comma-joined role names, join date and active-status text. A
   * RuntimeException from a remote call puts an empty string in that column, so the later columns
   * keep their positions.
   */
  private List<Object> getRow(UcAccountEntity entity) {
    // A new formatter is made per row because SimpleDateFormat keeps mutable state and is not
    // thread-safe. The pattern puts each Chinese unit after year, month and day, joined by
    // hyphens.
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy年-MM月-dd日");

    List<Object> list = new ArrayList<>();
    list.add(entity.getRealName());
    list.add(entity.getLoginName());
    list.add(entity.getAccountNo());

    // 医院信息
    try {
      List<UserOrganInfoVO> organInfoVOList = userOrganClient.select(entity.getUserId()).getData();
      String organString = organInfoVOList.stream().map(UserOrganInfoVO::getOrganName)
          .collect(Collectors.joining(","));
      list.add(organString);
    } catch (RuntimeException e) {
      log.error("导出表格:获取所属医院失败! message = {}", e);
      // 远程调用服务失败,不影响导出数据
      list.add("");
    }

    // 角色信息
    try {
      List<RoleInfoVO> roleList = roleClient.findByUserId(entity.getUserId()).getData();
      String roleString = roleList.stream().map(RoleInfoVO::getRoleName)
          .collect(Collectors.joining(","));
      list.add(roleString);
    } catch (RuntimeException e) {
      log.error("导出表格:获取用户角色失败! message = {}", e);
      // 远程调用服务失败,不影响导出数据
      list.add("");
    }
    // A missing create time falls back to the current time.
    list.add(sdf.format(null == entity.getCreateTime() ?
        new Date() : entity.getCreateTime()));
    // A null isActive is treated as not active before its description is looked up.
    list.add(AccountEnums.ActiveEnum.getByValue(
        null == entity.getIsActive() ?
            AccountEnums.ActiveEnum.ACTIVE_NO.getValue() :
            entity.getIsActive()).getDesc());
    return list;
  }

  /**
   * The seven headers match the seven cells getRow adds. A new column has to be added to both, in
   * the same position.
   */
  private List<String> getTitle() {

    return  Arrays
        .asList("姓名", "用户名", "手机号", "所属医院", "角色", "加入时间", "状态");

  }

  /**
   * Seeds an initial manager for an app and returns its plain password in the response. Unlike
   * addMember, the hash comes from mixPassword and no salt field is set, and the account number is
   * taken from loginPhone.
   */
  @Override
  @Transactional(rollbackFor = Exception.class)
  public BaseResponse<AccountResVo> addDefaultManager(ManagerAddReqVo vo) {
    log.info("ManagerAuth::进入添加默认管理员方法,入参为{}", JSON.toJSONString(vo, excluding("password")));
    // Either missing field triggers the whole fallback. A supplied phone is therefore also
    // replaced when only the password is absent.
    if (vo.getLoginPhone() == null || StringUtils.isEmpty(vo.getLoginPhone())
        || vo.getPassword() == null || StringUtils.isEmpty(vo.getPassword())) {
      vo.setLoginPhone("18812345678");
      vo.setAccountNo("18812345678");
      vo.setLoginName(vo.getAppCode() + "-18812345678");
      // With start and end both 0 and a character array given, each of the 8 characters is drawn
      // from that 16-character array using SecureRandom.
      String password = RandomStringUtils.random(8, 0, 0, false, false, new char[]{'a', 'b', 'c', 'd', 'e', 'f', 'g', 
        '1', '2', '3', '4', '5', '6','7', '8', '9'}, new SecureRandom());
      vo.setPassword(password);
    }
    
    // A login name still empty here becomes the app code, a hyphen and the fixed number.
    if (StringUtils.isEmpty(vo.getLoginName())) {
      vo.setLoginName(vo.getAppCode() + "-18812345678");
    }
      
    if (StringUtils.isEmpty(vo.getRealName())) {
      vo.setRealName("初始管理员-" + vo.getAppCode());
    }

    if (vo.getAccountType() == null) {
     vo.setAccountType(AccountEnums.AccountTypeEnum.CELL_PHONE.getValue());
    }
    // Checks the final values. A second default seeding for the same app, using the fixed number,
    // is refused as already registered.
    verifyManagerAddAvailable(vo);
    
    //插入成员到 uc_account 表中
    UcAccountEntity entity = new UcAccountEntity();
    entity.setAccountNo(vo.getLoginPhone());

    //新增管理员时，密码由用户端传入
    entity.setAccountPw(PasswordUtil.mixPassword(vo.getPassword()));

    entity.setLoginName(vo.getLoginName());
    entity.setRealName(vo.getRealName());
    entity.setAppCode(vo.getAppCode());

    entity.setRegisterChannel(vo.getChannelCode());
    String snowId = uniqueID.getNextId();
    entity.setAccountId(snowId);
    entity.setUserId(snowId);
    entity.setUserType(UserEnums.UserTypeEnum.MANAGER.getUserTypeValue());
    entity.setAccountType(vo.getAccountType());
    if (AccountEnums.AccountTypeEnum.CELL_PHONE.getValue().equals(entity.getAccountType())) {
      entity.setRelatedMobileNumber(vo.getLoginPhone());
    }
    entity.setStatus(UserEnums.UserStatusEnum.NORMAL.getUserStatusValue());
    entity.setIsActive(AccountEnums.ActiveEnum.ACTIVE_NO.getValue());
    accountMapper.save(entity);

    log.info("ManagerAuth::成员成功添加到 uc_account 表中");
    updateManagerUser(entity,vo.getPassword());
    log.info("ManagerAuth::成员成功添加到 uc_manager_user 表中");
    // Built by hand so it can carry the plain password; id and create time are left unset.
    AccountResVo resVo = new AccountResVo();
    resVo.setPassword(vo.getPassword());
    resVo.setAccountId(entity.getAccountId());
    resVo.setUserId(entity.getUserId());
    resVo.setLoginName(entity.getLoginName());
    resVo.setAccountNo(entity.getAccountNo());
    return BaseResponse.success(resVo);
  }

  /**
   * A variant of getMemberList with the same user-id flattening and remote enrichment. It has no
   * -1 check, no status default, no paging and no masking of account numbers.
   */
  @Override
  public BaseResponse<List<AccountResVo>> getMemberListAntianaphylaxis(
      UcAccountQuery query) {
    log.info("getMemberListAntianaphylaxis::[获取成员列表]方法进入... 查询入参 = {}", query);

    List<String> userIds = query.getUserIds();
    if (userIds != null && userIds.size() > 0) {
      query.setUserIdList(userIds.stream().collect(Collectors.joining(",")));
    }
    List<AccountResVo> entityPage = accountMapper
        .selectByIsActiveAndStatusAndAppCodeAntianaphylaxis(query);

    log.info("entityPage: {}", entityPage.size());
    List<AccountResVo> list = new ArrayList<>();

    entityPage
        .forEach(item -> {
          try {
            BaseResponse<List<RoleInfoVO>> roleList = roleClient
                    .findByUserId(item.getUserId());
            item.setRoleList(roleList.getData());
          } catch (Exception e) {           //远程服务出错，不影响查询结果
            log.error("getMemberListAntianaphylaxis:[获取成员列表--获取角色] {}", e);
          }

          try {
            BaseResponse<List<UserOrganInfoVO>> organList = userOrganClient
                    .select(item.getUserId());
            item.setRelHospitalList(organList.getData());
          } catch (Exception e) {           //远程服务出错，不影响查询结果
            log.error("getMemberListAntianaphylaxis:[获取成员列表--获取医院] {}", e);
          }
          // 返回结果去除密码
          item.setPassword("");
          list.add(item);
        });
    log.info("getMemberListAntianaphylaxis::[获取成员列表]方法执行完成!结果为:result:{}", list);
    return BaseResponse.success(list);
  }
}
