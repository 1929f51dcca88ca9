/*
 * Manages community administrator accounts: registration, editing, listing, detail lookup,
 * assignment of communities and choice of a main community. Registration and editing each touch
 * two tables, the administrator row and a login account row, and then replace the administrator's
 * community bindings. These steps run in one transaction, so a failure in a later step undoes the
 * earlier writes. Registration also posts a user-register event after the writes.
 */
package com.tormeria.server.service.impl;

import com.tormeria.server.conmon.enums.ErrorEnum;
import com.tormeria.framework.page.PageResult;
import com.tormeria.framework.response.BaseResponse;
import com.tormeria.framework.utils.JsonUtil;
import com.tormeria.framework.utils.PasswordAndSalt;
import com.tormeria.framework.utils.PasswordUtil;
import com.tormeria.server.config.UniqueID;
import com.tormeria.server.enums.AccountEnums;
import com.tormeria.server.enums.UserEnums;
import com.tormeria.server.exception.UserCenterRuntimeException;
import com.tormeria.server.listener.EventManager;
import com.tormeria.server.listener.event.UserRegisterEvent;
import com.tormeria.server.pojo.entity.UcAccountEntity;
import com.tormeria.server.pojo.entity.UcCommunityUserEntity;
import com.tormeria.server.pojo.vo.CommunityAllocationVO;
import com.tormeria.server.pojo.vo.CommunityRegisterVO;
import com.tormeria.server.pojo.vo.UcCommunityUserReqVO;
import com.tormeria.server.pojo.vo.UcCommunityUserVO;
import com.tormeria.server.pojo.vo.UserCommunityVO;
import com.tormeria.server.repository.UcAccountMapper;
import com.tormeria.server.repository.UcCommunityUserMapper;
import com.tormeria.server.service.CommunityUserService;
import com.github.pagehelper.PageHelper;
import com.github.pagehelper.PageInfo;

import java.util.List;
import java.util.Objects;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.StringUtils;

/**
 * 社区管理员  账号服务
 */
@Service
public class CommunityUserServiceImpl implements CommunityUserService {

    private static final Logger log = LoggerFactory.getLogger(CommunityUserServiceImpl.class);

    @Autowired
    private UcCommunityUserMapper ucCommunityUserMapper;

    @Autowired
    private UcAccountMapper ucAccountMapper;

    /**
     * Supplies both the administrator's userId and the separate accountId during registration;
     * each call yields a new id.
     */
    @Autowired
    protected UniqueID uniqueID;

    /**
     * 默认密码：123456
     */
    private static final String DEFAULT_PASSWORD = "123456";

    @Autowired
    private EventManager eventManager;


    /**
     * Any exception, checked or not, rolls back the administrator insert, the account save and the
     * binding changes together.
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public BaseResponse<Integer> register(CommunityRegisterVO registerVO) {
        // 检查当前手机号是否存在
        UcAccountEntity oldAccountEntity = ucAccountMapper.selectByUserTypeAndAppCodeAndStatusAndAccountNoOrRelatedMobileNumber(
                UserEnums.UserTypeEnum.COMMUNITY.getUserTypeValue(), registerVO.getAppCode(),
                AccountEnums.AccountStatusEnum.NORMAL.getValue(), registerVO.getRegisterMobile());
        // The lookup matches an active community account in the same app whose account number or
        // related mobile equals the new mobile. This is why the account built below must use the
        // COMMUNITY user type and NORMAL status.
        if (oldAccountEntity != null) {
            log.info("当前手机号:[{}]已注册社区管理员", registerVO.getRegisterMobile());
            throw new UserCenterRuntimeException(ErrorEnum.ACCOUNT_REGISTERED);
        }

        UcCommunityUserEntity communityUser = new UcCommunityUserEntity();
        // Copies same-named properties from the request. The userId is set after this line, so a
        // copied value cannot override the generated one.
        BeanUtils.copyProperties(registerVO, communityUser);
        long userId= uniqueID.nextId();
        communityUser.setUserId(String.valueOf(userId));
        ucCommunityUserMapper.insertSelective(communityUser);
        log.info("社区管理员用户添加成功,请求参数={},社区管理员信息={}", JsonUtil.convertObject(registerVO),
                JsonUtil.convertObject(communityUser));


        // 添加账户信息
        UcAccountEntity account = buildAccountInfo(registerVO, String.valueOf(userId));
        String accountId = String.valueOf(uniqueID.nextId());
        account.setAccountId(accountId);
        // If a row already carries the freshly generated accountId, its primary key is copied onto
        // the new entity before it is saved.
        UcAccountEntity accountEntity = ucAccountMapper.selectByAccountId(accountId);
        if (accountEntity != null) {
            account.setId(accountEntity.getId());
        }
        ucAccountMapper.save(account);
        log.info("新增账户 添加成功,请求参数={},账户信息={}", JsonUtil.convertObject(registerVO), JsonUtil.convertObject(account));

        // 绑定社区信息
        ucCommunityUserMapper.unBindCommunity(String.valueOf(userId));
        ucCommunityUserMapper.bindCommunity(String.valueOf(userId), registerVO.getCommunityIdList());

        // The event carries a fixed app code and the "admin_init" template, and uses the mobile as
        // both account number and phone.
        UserRegisterEvent event = new UserRegisterEvent.RegisterBuilder()
                .appCode("NCEFY")
                .accountNo(registerVO.getRegisterMobile())
                .phone(registerVO.getRegisterMobile())
                .templateCode("admin_init").builder();
        eventManager.post(event);

        // Returns the administrator row's primary key, not the generated userId string.
        return BaseResponse.success(communityUser.getId());
    }

    @Override
    @Transactional(rollbackFor = Exception.class)
    public BaseResponse<String> edit(CommunityRegisterVO registerVO) {
        // These guards return error responses before anything is written, so no rollback is needed
        // for them.
        if (Objects.isNull(registerVO.getId())){
            return BaseResponse.error("非法参数,管理员id不能为空");
        }
        UcCommunityUserEntity oldUserEntity = ucCommunityUserMapper.selectByPrimaryKey(registerVO.getId());
        if (oldUserEntity==null) {
            return BaseResponse.error("账号不存在或已注销!");
        }
        UcAccountEntity oldAccountEntity = ucAccountMapper.findByUserIdAndUserType(
                oldUserEntity.getUserId(), UserEnums.UserTypeEnum.COMMUNITY.getUserTypeValue());
        if (oldAccountEntity==null){
            return BaseResponse.error("账号不存在或已注销!");
        }

        // 检查当前手机号是否存在
        boolean accountChange = !oldAccountEntity.getAccountNo().equals(registerVO.getRegisterMobile());
        // The duplicate check runs only when the mobile actually changes, so keeping the same
        // number does not collide with the administrator's own account.
        if (accountChange) {
            UcAccountEntity accountEntity = ucAccountMapper.selectByUserTypeAndAppCodeAndStatusAndAccountNoOrRelatedMobileNumber(
                    UserEnums.UserTypeEnum.COMMUNITY.getUserTypeValue(), registerVO.getAppCode(),
                    AccountEnums.AccountStatusEnum.NORMAL.getValue(), registerVO.getRegisterMobile());
            if (accountEntity != null) {
                log.info("当前手机号:[{}]已注册社区管理员", registerVO.getRegisterMobile());
                throw new UserCenterRuntimeException(ErrorEnum.ACCOUNT_REGISTERED);
            }
        }


        // 修改账户信息
        oldAccountEntity.setRealName(registerVO.getName());
        oldAccountEntity.setLoginName(registerVO.getName());
        oldAccountEntity.setAccountNo(registerVO.getRegisterMobile());
        oldAccountEntity.setRelatedMobileNumber(registerVO.getRegisterMobile());
        ucAccountMapper.updateByPrimaryKeySelective(oldAccountEntity);

        // 修改管理员信息
        oldUserEntity.setName(registerVO.getName());
        oldUserEntity.setCardNo(registerVO.getCardNo());
        oldUserEntity.setRegisterMobile(registerVO.getRegisterMobile());
        oldUserEntity.setCertification(registerVO.getCertification());
        oldUserEntity.setIdentityFront(registerVO.getIdentityFront());
        oldUserEntity.setIdentityReverse(registerVO.getIdentityReverse());
        ucCommunityUserMapper.updateByPrimaryKeySelective(oldUserEntity);

        // 绑定社区信息
        ucCommunityUserMapper.unBindCommunity(oldUserEntity.getUserId());
        ucCommunityUserMapper.bindCommunity(oldUserEntity.getUserId(), registerVO.getCommunityIdList());
        return BaseResponse.success("修改成功");
    }




    @Override
    public BaseResponse<PageResult<UcCommunityUserVO>> listUser(UcCommunityUserReqVO reqVO) {
        // PageHelper pages only the next query run on this thread, so startPage must stay directly
        // before selectUserByCommunityId. With pageNo 2 and pageSize 10, rows 11 to 20 are
        // returned, and PageInfo reads the unpaged total from that list.
        PageHelper.startPage(reqVO.getPageNo(), reqVO.getPageSize());
        List<UcCommunityUserVO> communityUserList=ucCommunityUserMapper.selectUserByCommunityId(reqVO.getCommunityId());
        PageInfo pageInfo = new PageInfo(communityUserList);
        // The long total is narrowed to int for PageResult.
        int total = (int) pageInfo.getTotal();
        PageResult result = new PageResult(reqVO.getPageNo(), reqVO.getPageSize());
        result.setTotal(total);
        result.setContent(communityUserList);
        return BaseResponse.success(result);
    }


    @Override
    public BaseResponse<UcCommunityUserVO> getUserDetail(String userId) {
        // isEmpty rejects both null and "".
        if (StringUtils.isEmpty(userId)){
            return BaseResponse.error("非法参数");
        }
        UcCommunityUserVO ucCommunityUser=ucCommunityUserMapper.selectUserDetail(userId);
        if (ucCommunityUser==null){
            return BaseResponse.error("当前账号不存在!");
        }
        return BaseResponse.success(ucCommunityUser);
    }


    @Override
    @Transactional(rollbackFor = Exception.class)
    public BaseResponse<String> allocation(CommunityAllocationVO allocationVO) {
        // The user's existing community set is replaced with the given list; no check is made that
        // the user exists.
        ucCommunityUserMapper.unBindCommunity(allocationVO.getUserId());
        ucCommunityUserMapper.bindCommunity(allocationVO.getUserId(),allocationVO.getCommunityIdList());
        return BaseResponse.success("社区分配成功");
    }


    @Override
    @Transactional(rollbackFor = Exception.class)
    public BaseResponse<String> setMainCommunity(UserCommunityVO reqVO) {
        // The requested user and community pair must already be bound; otherwise nothing is
        // changed.
        UserCommunityVO userVO=ucCommunityUserMapper.selectByUserIdAndCommunityId(reqVO);
        if (userVO==null){
            return BaseResponse.error("当前社区不存在");
        }
        // The user's current primary flag is cleared before the new one is set, and both writes
        // share one transaction.
        ucCommunityUserMapper.unBindPrimaryCommunity(reqVO.getUserId());
        ucCommunityUserMapper.setPrimaryCommunity(reqVO);
        return BaseResponse.success("设置主社区成功");
    }

    /**
     * 构建账户信息
     */
    private UcAccountEntity buildAccountInfo(CommunityRegisterVO user, String userId) {
        UcAccountEntity account = new UcAccountEntity();
        account.setAccountNo(user.getRegisterMobile());
        account.setRelatedMobileNumber(user.getRegisterMobile());
        // PasswordUtil.mix returns the salted password and its salt, stored in separate columns,
        // so every registered administrator starts with the same default password under a
        // different salt.
        PasswordAndSalt passwordAndSalt = PasswordUtil.mix(DEFAULT_PASSWORD);
        account.setAccountPw(passwordAndSalt.getMixedPassword());
        account.setPwSalt(passwordAndSalt.getSalt());
        account.setAccountType(AccountEnums.AccountTypeEnum.CELL_PHONE.getValue());
        account.setAppCode(user.getAppCode());
        account.setRegisterChannel("BACKSTAGE_WEB");
        account.setStatus(AccountEnums.AccountStatusEnum.NORMAL.getValue());
        account.setUserId(userId);
        account.setUserType(UserEnums.UserTypeEnum.COMMUNITY.getUserTypeValue());
        return account;
    }

}
