/*
 * Handles login, token validation and refresh, WeChat user lookup and logout under /api/auth.
 * Login builds a Shiro UserToken from the validated request and hands it to LoginProcess. Every
 * other endpoint forwards its token or id to AccessTokenService and returns that service's
 * BaseResponse unchanged. Only login turns exceptions into an error response; the other endpoints
 * let them propagate.
 */
package com.tormeria.server.api;

import com.tormeria.framework.response.BaseResponse;
import com.tormeria.server.conmon.enums.LoginType;
import com.tormeria.server.loginbusiness.LoginProcess;
import com.tormeria.server.service.AccessTokenService;
import com.tormeria.server.shiro.realm.UserToken;
import com.tormeria.server.vo.LoginRequestVo;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * @Description: 授权登录模块
 */
@RestController
@RequestMapping("/api/auth")
public class AuthController {
    /**
     * Runs the Shiro authentication flow for the login endpoint.
     */
    @Autowired
    LoginProcess loginProcess;
    /**
     * Backs every token operation: validation, refresh, WeChat identifier lookup and invalidation.
     */
    @Autowired
    AccessTokenService accessTokenService;

    /**
     * 用户登录接口
     */
    @RequestMapping(value = "/login", method = RequestMethod.POST)
    public BaseResponse login(@RequestBody @Validated LoginRequestVo loginRequestVo) {
        // 第一步:构建自定义的UserToken
        UserToken token = new UserToken(LoginType.getEnum(loginRequestVo.getLoginType()), loginRequestVo, loginRequestVo.getAccountNo(), loginRequestVo.getPassword());
        // Starts as null and is always replaced inside the try, because the catch path returns
        // early.
        BaseResponse baseResponse = null;
        try {
            // 第二步,通过shiro进行身份认证
            baseResponse = loginProcess.shiroLogin(token);
        } catch (Exception e) {
            // Any exception becomes an error response whose text is the fixed prefix plus the
            // exception message; for example, a message "密码错误" yields "登录失败：密码错误".
            return BaseResponse.error("登录失败：" + e.getMessage());
        }

        // On success, the content of the response is decided entirely by LoginProcess.
        return baseResponse;
    }


    /**
     * 校验accessToken
     *
     * @return 校验token的响应体
     */
    @RequestMapping(value = "/validToken", method = RequestMethod.GET)
    public BaseResponse validToken(@RequestParam("accessToken") String accessToken) {
        return accessTokenService.validAcessToken(accessToken);
    }


    /**
     * 校验accessToken
     *
     * @return 校验token的响应体
     */
    @RequestMapping(value = "/validTokennew", method = RequestMethod.GET)
    public BaseResponse validTokennew(@RequestParam("accessToken") String accessToken) {
        // A second validation route that differs from validToken only in which service method it
        // calls.
        return accessTokenService.validAcessTokennew(accessToken);
    }

    /**
     * 使用refreshToken重新生成新的accessToken
     *
     * @return accessToken实体类
     */
    @RequestMapping(value = "/refreshToken", method = RequestMethod.GET)
    public BaseResponse refreshToken(@RequestParam("refreshToken") String refreshToken) {
        return accessTokenService.refreshAccessToken(refreshToken);
    }


    /**
     * 使用token和微信返回的code获取微信用户唯一id
     *
     * @return wxOpenId
     */
    @RequestMapping(value = "/getUserUnique", method = RequestMethod.GET)
    public BaseResponse wxopenId(@RequestHeader("token") String token, @RequestParam("code") String code, @RequestParam("appId") String appId) {
        // The token comes from a header, while code and appId come from query parameters. All
        // three are required, so Spring rejects a request missing any of them before the service
        // is called.
        return accessTokenService.getUserUnique(token, code, appId);
    }

    /**
     * 传入accesstoken 进行退出
     */
    @RequestMapping(value = "/loginout", method = RequestMethod.GET)
    public BaseResponse loginout(@RequestHeader("accessToken") String token) {
        // Reads the header named "accessToken", unlike getUserUnique, which reads a header named
        // "token".
        return accessTokenService.loginout(token);
    }

    /**
     * 只传入accountId 使token失效
     */
    @RequestMapping(value = "/tokenout", method = RequestMethod.GET)
    public BaseResponse tokenout(@RequestParam("accountId") String accountId) {
        // Invalidation is keyed by account id alone; no token is needed.
        return accessTokenService.tokenout(accountId);
    }

}
