/*
 * Decides whether a bearer token may proceed, returning the decoded token body on success or an
 * error response from the first check that fails. Both validation methods run the same checks in
 * the same order: a non-blank token, parsing and validation through Tokenutil, a match against the
 * login token cached for the user, app code and device type, and an idle-timeout check based on a
 * per-account Redis timestamp. The second method also requires a url, returns a distinct error for
 * each failure, and for manager users checks the url against Redis sets keyed by app code and
 * role. The login token is read through ICacheService, while the idle timestamp and the permission
 * sets are read directly from Redis.
 */
package com.tormeria.server.service.impl;

import com.alibaba.fastjson.JSON;
import com.tormeria.server.conmon.enums.ErrorEnum;
import com.tormeria.server.token.TokenBody;
import com.tormeria.server.token.TokenJson;
import com.tormeria.framework.response.BaseResponse;
import com.tormeria.server.config.ProjProperties;
import com.tormeria.server.enums.UserEnums;
import com.tormeria.server.service.IAccessTokenService;
import com.tormeria.server.service.ICacheService;
import com.tormeria.server.util.RedisUtil;
import com.tormeria.server.util.Tokenutil;

import java.time.Instant;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.annotation.Resource;
import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.stereotype.Service;

@Service
public class AccessTokenServiceImpl implements IAccessTokenService {

    private Logger log = LoggerFactory.getLogger(getClass());

    @Autowired
    private ICacheService cacheService;

    /**
     * Used only for the per-account last-operation timestamp that drives the idle timeout.
     */
    @Autowired
    private RedisUtil redisUtil;

    @Autowired
    private ProjProperties projProperties;

    @Resource
    private HttpServletRequest request;

    /**
     * Used only for the set-membership lookup in permissionToHandle.
     */
    @Autowired
    private RedisTemplate redisTemplate;

    private static final String PERMISSIONS_KEY_BREAK_RULES = "[***]";

    /**
     * Every failure returns NO_PERMISSION, so callers cannot tell which check rejected the token.
     * When auto-exit applies to the app code, a successful check also refreshes the account's idle
     * timestamp.
     */
    @Override
    public BaseResponse<TokenBody> validateAccessToken(String accessToken) {
        if (StringUtils.isBlank(accessToken)) {
            return BaseResponse.error(ErrorEnum.NO_PERMISSION);
        }

        TokenBody parseToken = null;
        try {
            // Parsing runs before validateToken, and any exception raised in this block becomes
            // NO_PERMISSION instead of propagating.
            parseToken = Tokenutil.parse(accessToken, "hxgy-ehospital");
            log.info("解析Token为: " + parseToken.getTokenJson());
        } catch (Exception e) {
            log.error("Token参数解析失败，Token信息[{}]", accessToken, e);
            return BaseResponse.error(ErrorEnum.NO_PERMISSION);
        }

        if (parseToken == null || !Tokenutil.validateToken(accessToken, "hxgy-ehospital")) {
            log.error("Token合法性失败，Token信息[{}]", parseToken);
            return BaseResponse.error(ErrorEnum.NO_PERMISSION);
        }

        //验证切换用户后,旧的token是否还有效，如果无效拒绝其访问
        TokenJson tokenJson = parseToken.getTokenJson();
        log.info("");
        String appCode = tokenJson.getAppCode();
        log.info("appCode: {},",appCode);
        // The key is built from user id, app code and device type, so a token is compared only
        // with the login token stored for that same combination.
        String tokenKey = Tokenutil.genTokenKey(tokenJson.getUserId(), appCode, tokenJson.getDeviceType());
        log.info("tokenKey: {},",tokenKey);
        log.info("tokenJson.getUserId(): {},",tokenJson.getUserId());
        log.info("tokenJson.getDeviceType(): {},",tokenJson.getDeviceType());
        // A blank or null result means no login token is cached under this key.
        String loginToken = getCacheToken(tokenKey);
        log.info("loginToken: {},",loginToken);
        if (StringUtils.isBlank(loginToken)) {
            log.error("Token登录信息已失效，Token信息[{}]", parseToken);
            return BaseResponse.error(ErrorEnum.NO_PERMISSION);
        }

        // A token that parses and validates is still rejected if a different token is cached under
        // the same key; only the exact cached string passes.
        if (!accessToken.equals(loginToken)) {
            log.error("Token登录信息已失效，用户在其他设备重新登录,Token信息[{}]", accessToken);
            return BaseResponse.error(ErrorEnum.NO_PERMISSION);
        }

        // The idle timeout applies only when the app code is in the configured auto-exit list, and
        // a null list turns it off for every app. The timestamp key depends only on the account
        // id, so all of an account's apps and devices share one idle clock.
        String accountId = tokenJson.getAccountId();
        String lastOperationTimeKey = "last_operation_time_" + accountId;
        //自动退出开启的AppCode进行判断校验
        if (projProperties.getAutoExitAppcode() != null && projProperties.getAutoExitAppcode().contains(appCode)) {
            log.info("自动退出Appcode:{}", JSON.toJSONString(projProperties.getAutoExitAppcode()));
            // This method never creates the timestamp key, it only refreshes it, so a missing key
            // rejects the request. Because the refresh below gives the key a 35-minute lifetime,
            // an idle period longer than 35 minutes also ends up rejected here, whatever duration
            // is configured.
            if (redisUtil.hasKey(lastOperationTimeKey)) {
                Object lastOperationTime = redisUtil.get(lastOperationTimeKey);
                // The cached value must come back as an Integer; any other type is rejected by the
                // else branch. The refresh below writes a long epoch-second value under the same
                // key.
                if (lastOperationTime instanceof Integer) {
                    Integer lastOperationSecond = (Integer) lastOperationTime;
                    long epochSecondNow = Instant.now().getEpochSecond();
                    log.info("自动退出lastOperationTimeKey:{},appcode:{},lastOperationTime1:{},epochSecondNow:{}", lastOperationTimeKey, JSON.toJSONString(projProperties.getAutoExitAppcode()), lastOperationSecond, epochSecondNow);
                    // 自动退出时长
                    Integer duration = projProperties.getAutoExitDuration();
                    // 如果自动退出时长没有配置，默认时长为30分钟
                    duration = ((duration == null || duration == 0) ? 30 * 60 : duration * 60);
                    // Example: an autoExitDuration of 20 becomes 1200 seconds. With a last
                    // operation at 1000 and now at 2250, the gap is 1250 > 1200 and the request is
                    // rejected; at 2200 the gap is exactly 1200 and passes, because the comparison
                    // is strict. A null or 0 duration falls back to 1800 seconds.
                    if ((epochSecondNow - lastOperationSecond) > duration) {
                        log.info("自动退出--距离上次操作 {}分钟", (epochSecondNow - lastOperationSecond) / 60);
                        return BaseResponse.error(ErrorEnum.NO_PERMISSION);
                    }
                    // 重置缓存时间，时间延长至35分钟
                    redisUtil.set(lastOperationTimeKey, epochSecondNow, 35, TimeUnit.MINUTES);
                } else {
                    return BaseResponse.error(ErrorEnum.NO_PERMISSION);
                }
            } else {
                log.error("用户长时间未操作校验-->缓存中未获取到最后一次登录时间 lastOperationTimeKey=" + lastOperationTimeKey);
                return BaseResponse.error(ErrorEnum.NO_PERMISSION);
            }
        }
        // Reached only when auto-exit does not apply, or when the idle check passed and the
        // timestamp was refreshed.
        return BaseResponse.success(parseToken);
    }

    /**
     * Runs the same chain as validateAccessToken, but each failure has its own error code: missing
     * token, missing url, parse failure, illegal token, or expired. It then adds a page-permission
     * check for manager users. The raw BaseResponse carries the TokenBody on success.
     */
    @Override
    public BaseResponse validateAccessTokenV2(String accessToken, String url) {
        if (StringUtils.isBlank(accessToken)) {
            return BaseResponse.error(ErrorEnum.ACCESS_TOKEN_NOT_NULL);
        }
        //校验Url
        if (StringUtils.isBlank(url)) {
            // The url is only checked for blankness, and before any parsing, so a missing url
            // fails even with a valid token.
            return BaseResponse.error(ErrorEnum.URL_NO_NULL);
        }
        TokenBody parseToken = null;
        try {
            parseToken = Tokenutil.parse(accessToken, "hxgy-ehospital");
        } catch (Exception e) {
            log.error("Token参数解析失败，Token信息[{}]", accessToken, e);
            return BaseResponse.error(ErrorEnum.TOKEN_PARSE_FAIL);
        }
        //Token合法性
        if (parseToken == null || !Tokenutil.validateToken(accessToken, "hxgy-ehospital")) {
            log.error("Token合法性失败，Token信息[{}]", parseToken);
            return BaseResponse.error(ErrorEnum.ACCESS_TOKEN_NOT_ILLEGAL);
        }
        //验证切换用户后,旧的token是否还有效，如果无效拒绝其访问
        TokenJson tokenJson = parseToken.getTokenJson();
        String appCode = tokenJson.getAppCode();
        String tokenKey = Tokenutil.genTokenKey(tokenJson.getUserId(), appCode, tokenJson.getDeviceType());
        String loginToken = getCacheToken(tokenKey);
        if (StringUtils.isBlank(loginToken)) {
            log.error("Token登录信息已失效，Token信息[{}]", parseToken);
            return BaseResponse.error(ErrorEnum.ACCESS_TOKEN_EXPIRED);
        }
        //用户多次登录
        if (!accessToken.equals(loginToken)) {
            log.error("Token登录信息已失效，用户在其他设备重新登录,Token信息[{}]", accessToken);
            return BaseResponse.error(ErrorEnum.ACCESS_TOKEN_EXPIRED);
        }
        //自动退出校验
        String accountId = tokenJson.getAccountId();
        // Same idle rule and numbers as in validateAccessToken, except that every rejection here
        // is ACCESS_TOKEN_EXPIRED.
        String lastOperationTimeKey = "last_operation_time_" + accountId;
        //自动退出开启的AppCode进行判断校验
        if (projProperties.getAutoExitAppcode() != null && projProperties.getAutoExitAppcode().contains(appCode)) {
            log.info("自动退出Appcode:{}", JSON.toJSONString(projProperties.getAutoExitAppcode()));
            if (redisUtil.hasKey(lastOperationTimeKey)) {
                Object lastOperationTime = redisUtil.get(lastOperationTimeKey);
                if (lastOperationTime instanceof Integer) {
                    Integer lastOperationSecond = (Integer) lastOperationTime;
                    long epochSecondNow = Instant.now().getEpochSecond();
                    log.info("自动退出lastOperationTimeKey:{},appcode:{},lastOperationTime1:{},epochSecondNow:{}", lastOperationTimeKey, JSON.toJSONString(projProperties.getAutoExitAppcode()), lastOperationSecond, epochSecondNow);
                    // 自动退出时长
                    Integer duration = projProperties.getAutoExitDuration();
                    // 如果自动退出时长没有配置，默认时长为30分钟
                    duration = ((duration == null || duration == 0) ? 30 * 60 : duration * 60);
                    if ((epochSecondNow - lastOperationSecond) > duration) {
                        log.info("自动退出--距离上次操作 {}分钟", (epochSecondNow - lastOperationSecond) / 60);
                        return BaseResponse.error(ErrorEnum.ACCESS_TOKEN_EXPIRED);
                    }
                    // 重置缓存时间，时间延长至35分钟
                    redisUtil.set(lastOperationTimeKey, epochSecondNow, 35, TimeUnit.MINUTES);
                } else {
                    return BaseResponse.error(ErrorEnum.ACCESS_TOKEN_EXPIRED);
                }
            } else {
                log.error("用户长时间未操作校验-->缓存中未获取到最后一次登录时间 lastOperationTimeKey=" + lastOperationTimeKey);
                return BaseResponse.error(ErrorEnum.ACCESS_TOKEN_EXPIRED);
            }
        }
        //管理端用户进行权限校验
        log.info("=========开始权限校验======url:" + url);
        short userType = tokenJson.getUserType();
        log.info("=========权限校验======用户类型为:" + userType);
        // Users of any non-manager type pass with no url check. The manager type value is narrowed
        // to short before the comparison.
        if (userType != UserEnums.UserTypeEnum.MANAGER.getUserTypeValue().shortValue()) {
            //表示不是管理端用户，不进行权限校验
            return BaseResponse.success(parseToken);
        }
        //获取用户多个权限
        List<String> roles = tokenJson.getRoles();
        log.info("accountId:" + accountId + "====用户的角色为:[" + roles + "]");
        //用户多角色循环判断是是否有角色访问此页面
        Boolean permissions = false;
        // Roles are tried in list order, and the first role whose permission set contains the url
        // grants access. For example, with roles [r1, r2] where only r2's set holds the url, r1
        // yields false and r2 yields success. An empty list, or no matching role, gives
        // ACCOUNT_NOT_PAGE_ACCESS; a null list gives NO_PERMISSION.
        if (roles != null) {
            for (String role : roles) {
                permissions = permissionToHandle(appCode, role, url);
                if (permissions) {
                    return BaseResponse.success(parseToken);
                }
            }
            return BaseResponse.error(ErrorEnum.ACCOUNT_NOT_PAGE_ACCESS);
        } else {
            return BaseResponse.error(ErrorEnum.NO_PERMISSION);
        }
    }

    /**
     * Both validators fetch the cached login token only through this method.
     */
    @Override
    public String getCacheToken(String tokenKey) {
        return cacheService.getLoginToken(tokenKey);
    }


    /**
     * 生成角色权限缓存Key
     *
     * @param appCode    appCode
     * @param headerRole 角色
     * @return 权限Key
     */
    public String generatePermissionsKey(String appCode, String headerRole) {
        // For example, app code A1 and role 7 give permission:appCode:A1:role:7. Whatever fills
        // these Redis sets must use exactly this format, or lookups will miss.
        return "permission:appCode:" + appCode + ":role:" + headerRole;
    }

    /**
     * 角色限制
     *
     * @param appCode    appCode
     * @param headerRole 角色ID
     * @param url        请求地址,不包含Context
     * @return 是否可访问，true:可以访问,false:不可以访问
     */
    public Boolean permissionToHandle(String appCode, String headerRole, String url) {
        //空值直接无权限
        if (StringUtils.isBlank(appCode) || StringUtils.isBlank(headerRole) || StringUtils.isBlank(url)) {
            // A blank app code, role or url means no access, and Redis is not queried.
            log.error("权限校验: 参数校验异常:appCode:[" + appCode + "],headerRole:[" + headerRole + "]，url:[" + url + "]");
            return false;
        }
        //权限Key
        String permissionsKey = generatePermissionsKey(appCode, headerRole);

        //权限校验
        // The url must equal a stored set member exactly; no prefix or pattern matching is done.
        Boolean permissions = redisTemplate.opsForSet().isMember(permissionsKey, url);
        log.info("permissions: " + permissions + "\t key: " + permissionsKey + "\t url: " + url);

        // Spring's isMember can return null, for example inside a pipeline or transaction;
        // Boolean.TRUE.equals treats that null as denied.
        return Boolean.TRUE.equals(permissions);
    }

}
