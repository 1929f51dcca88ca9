/*
 * Exposes account management over HTTP under /api/account: bulk insert, password reset and set,
 * removal, and lookups by phone or account id. Each handler passes its request body or parameters
 * straight to AccountService and wraps the outcome in BaseResponse. Write operations return an
 * empty success, while lookups return either the whole AccountEntity or a single field taken from
 * it. No handler catches exceptions, so a service failure propagates to Spring's error handling
 * instead of becoming a BaseResponse error.
 */
package com.tormeria.server.api;

import com.tormeria.common.pojo.AccountEntity;
import com.tormeria.common.pojo.AccountEntityVo;
import com.tormeria.common.vo.QueryAccountByPhoneReqVo;
import com.tormeria.common.vo.ResetPassWordReqVo;
import com.tormeria.common.vo.SetPassswordVo;
import com.tormeria.framework.response.BaseResponse;
import com.tormeria.server.service.AccountService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * @Description: 账户资源管理接口
 */
@RestController
@RequestMapping("/api/account")
public class AccountController {
    /**
     * The single service that every endpoint here delegates to; the controller keeps no state of
     * its own.
     */
    @Autowired
    private AccountService accountService;

    /**
     * 插入账户信息
     *
     * @param accountEntities 账户信息结果集合
     * @return 插入账户响应体
     */
    @RequestMapping(value = "/insert", method = RequestMethod.POST)
    public BaseResponse insert(@RequestBody List<AccountEntityVo> accountEntities) {
        // The whole list goes to the service in one call, so how an empty list or a partly bad
        // batch is handled is up to AccountService.
        accountService.insert(accountEntities);
        return BaseResponse.success();
    }

    /**
     * 重置密码接口.
     *
     * @param resetPassWordReqVo 重置密码接口请求体
     * @return 重置密码接口响应体
     */
    @RequestMapping(value = "/resetPassword", method = RequestMethod.POST)
    public BaseResponse resetPassword(@RequestBody ResetPassWordReqVo resetPassWordReqVo) {
        accountService.resetPassword(resetPassWordReqVo);
        return BaseResponse.success();
    }

    /**
     * 设置密码接口.
     *
     * @param setPassswordVo 设置密码接口请求体
     * @return 设置密码接口响应体
     */
    @RequestMapping(value = "/setPasswoed", method = RequestMethod.POST)
    public BaseResponse setPasswoed(@RequestBody SetPassswordVo setPassswordVo) {
        // Callers must use the path exactly as mapped, "/setPasswoed", or the request will not
        // reach this handler.
        accountService.setPassword(setPassswordVo);
        return BaseResponse.success();
    }

    /**
     * 移除账户.
     *
     * @param accountId 账户id
     * @param token     请求头中的token
     * @return 移除账号接口响应体
     */
    @RequestMapping(value = "/remove", method = RequestMethod.GET)
    public BaseResponse remove(@RequestParam("accountId") String accountId, @RequestHeader("token") String token) {
        // The token from the request header is handed to the service together with the account id;
        // this controller does not check it itself.
        accountService.remove(accountId, token);
        return BaseResponse.success();
    }

    /**
     * 根据手机号查询账号id.
     *
     * @param queryAccountByPhoneReqVo 根据手机号查询账号信息请求体
     * @return 根据手机号查询账号信息响应体
     */
    @RequestMapping(value = "/queryAccountByPhone", method = RequestMethod.POST)
    public BaseResponse queryAccountByPhone(@RequestBody QueryAccountByPhoneReqVo queryAccountByPhoneReqVo) {
        // The lookup is keyed on all three request fields together: mobile phone, user type and
        // app code.
        AccountEntity accountEntity = accountService.getByPhone(queryAccountByPhoneReqVo.getMobilePhone(), queryAccountByPhoneReqVo.getUserType(), queryAccountByPhoneReqVo.getAppCode());
        // Only the account id is returned, whereas the v1 endpoint below returns the full entity
        // for the same lookup.
        return BaseResponse.success(accountEntity.getAccountId());
    }

    /**
     * 根据账号id获取微信用户唯一标识
     *
     * @param accountId 账号id
     * @return 微信用户唯一标识
     */
    @RequestMapping(value = "findWxUserUnique", method = RequestMethod.GET)
    public BaseResponse findWxUserUnique(@RequestParam("accountId") String accountId) {
        AccountEntity accountEntity = accountService.findByAccountId(accountId);
        // Only the WeChat user identifier field is sent back. The mapping has no leading slash,
        // but Spring still resolves it to /api/account/findWxUserUnique.
        return BaseResponse.success(accountEntity.getWxUserUnique());
    }

    /**
     * 根据手机号查询账号信息.
     */
    @RequestMapping(value = "v1/queryAccountByPhone", method = RequestMethod.POST)
    public BaseResponse<AccountEntity> queryAccount(@RequestBody QueryAccountByPhoneReqVo queryAccountByPhoneReqVo) {
        AccountEntity accountEntity = accountService.getByPhone(queryAccountByPhoneReqVo.getMobilePhone(), queryAccountByPhoneReqVo.getUserType(), queryAccountByPhoneReqVo.getAppCode());
        // Same query as queryAccountByPhone, but the caller receives the whole AccountEntity.
        return BaseResponse.success(accountEntity);
    }
}
