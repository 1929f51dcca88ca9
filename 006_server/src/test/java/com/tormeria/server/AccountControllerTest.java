/*
 * Integration tests that drive the account endpoints through MockMvc and check the tables through
 * jdbc, using helpers from UcTestBase. Each test gets a fresh account with password secret1 and a
 * session set up the way login leaves one: a signed token written into its cache slot. The tests
 * then assert both the JSON reply codes and the rows left behind. They also exercise the access
 * interceptor directly and the WeChat session-key cache.
 */
package com.tormeria.server;

import com.alibaba.fastjson.JSONObject;
import com.tormeria.common.pojo.annotation.AccessCheck;
import com.tormeria.framework.utils.JwtUtil;
import com.tormeria.server.interceptor.ApiAccessInterceptor;
import com.tormeria.server.service.ICacheService;
import com.tormeria.server.token.TokenJson;
import com.tormeria.server.util.PasswordUtil;
import com.tormeria.server.util.RedisUtil;
import com.tormeria.server.util.Tokenutil;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.MediaType;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.web.method.HandlerMethod;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import static org.assertj.core.api.Assertions.assertThat;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

class AccountControllerTest extends UcTestBase {

    private static final String APP = "demo";

    @Autowired
    private RedisUtil redisUtil;

    @Autowired
    private ApiAccessInterceptor interceptor;

    @Autowired
    private ICacheService cacheService;

    private String accountId;
    private String userId;
    private String accountNo;
    private String token;

    @BeforeEach
    void account() {
        // Random ids and a nanoTime-derived number keep rows from different tests apart. For
        // example, nanoTime 1234567890123 gives accountNo 13967890123.
        accountId = "a" + uid();
        userId = "u" + uid();
        accountNo = "139" + System.nanoTime() % 100000000;
        // The account is stored with status 0, which getRightAccount accepts, as the passing
        // pwdVerify case shows. The hash is secret1 mixed with salt AbC1, the same way pwdVerify
        // checks it.
        jdbc.update("INSERT INTO uc_account (account_id, user_id, user_type, app_code, account_no, account_type, account_pw, pw_salt, status)"
                + " VALUES (?, ?, 0, ?, ?, 0, ?, 'AbC1', 0)", accountId, userId, APP, accountNo, PasswordUtil.mix("secret1", "AbC1"));
        token = login(userId, accountId);
    }

    /** A signed-in session as the login service leaves it: the token and its cache slot. */
    private String login(String user, String account) {
        TokenJson tokenJson = new TokenJson();
        tokenJson.setUserId(user);
        tokenJson.setAccountId(account);
        tokenJson.setAppCode(APP);
        tokenJson.setDeviceType("APP");
        tokenJson.setDeviceNumber(uid());
        // The token is the JWT followed by *** and the app code. The cache slot holds the whole
        // string for ten minutes.
        String accessToken = JwtUtil.genJwt(user, tokenJson, 1, TimeUnit.HOURS, "hxgy-ehospital") + "***" + APP;
        // Calling login again overwrites this slot, which is how the replaced-token case
        // invalidates the earlier token.
        redisUtil.set(Tokenutil.genTokenKey(user, APP, "APP"), accessToken, 10, TimeUnit.MINUTES);
        return accessToken;
    }

    /**
     * Sends body as JSON with the token in the accessToken header.
     */
    private JSONObject postWithToken(String url, Object body, String accessToken) throws Exception {
        return call(post(url).header("accessToken", accessToken).contentType(MediaType.APPLICATION_JSON)
                .content(com.alibaba.fastjson.JSON.toJSONString(body)));
    }

    @Test
    void updateAccountNoChangesTheNumberLogsItAndEndsTheSessions() throws Exception {
        String newNo = "138" + System.nanoTime() % 100000000;
        JSONObject res = postWithToken("/account/updateAccountNo",
                Map.of("appCode", APP, "accountId", accountId, "accountNo", newNo, "channelCode", "APP"), token);
        assertThat(res.getString("code")).isEqualTo("1");
        assertThat(res.getJSONObject("data").getString("userId")).isEqualTo(userId);
        assertThat(jdbc.queryForObject("SELECT account_no FROM uc_account WHERE account_id = ?", String.class, accountId)).isEqualTo(newNo);
        // The operation row for the number change is expected with operate_type 6.
        assertThat(jdbc.queryForObject("SELECT operate_type FROM uc_account_operate WHERE account_id = ?", Integer.class, accountId)).isEqualTo(6);
        // the old session is gone
        JSONObject again = postWithToken("/account/pwdVerify", Map.of("appCode", APP, "accountId", accountId, "password", "secret1"), token);
        // A request with the old token is now refused with the same code the access check gives
        // any rejected token.
        assertThat(again.getString("errCode")).isEqualTo("1110001");
    }

    @Test
    void updateAccountNoRefusesANumberAnotherAccountUses() throws Exception {
        // A second account in the same app and user type that already holds otherNo. It is never
        // signed in, so it needs no password.
        String other = "a" + uid();
        String otherNo = "137" + System.nanoTime() % 100000000;
        jdbc.update("INSERT INTO uc_account (account_id, user_id, user_type, app_code, account_no, status) VALUES (?, ?, 0, ?, ?, 0)",
                other, "u" + uid(), APP, otherNo);
        JSONObject res = postWithToken("/account/updateAccountNo", Map.of("appCode", APP, "accountId", accountId, "accountNo", otherNo), token);
        // The change is refused, and the original number stays in the table.
        assertThat(res.getString("errCode")).isEqualTo("1130054");
        assertThat(jdbc.queryForObject("SELECT account_no FROM uc_account WHERE account_id = ?", String.class, accountId)).isEqualTo(accountNo);
    }

    @Test
    void pwdVerifyChecksThePassword() throws Exception {
        JSONObject right = postWithToken("/account/pwdVerify", Map.of("appCode", APP, "accountId", accountId, "password", "secret1"), token);
        assertThat(right.getString("code")).isEqualTo("1");
        assertThat(right.getJSONObject("data").getString("accountId")).isEqualTo(accountId);
        JSONObject wrong = postWithToken("/account/pwdVerify", Map.of("appCode", APP, "accountId", accountId, "password", "secret2"), token);
        // A wrong password returns code 0 with the service's message rather than an errCode.
        assertThat(wrong.getString("code")).isEqualTo("0");
        assertThat(wrong.getString("msg")).isEqualTo("登录密码错误，请重新输入");
    }

    @Test
    void aDisabledAccountIsRefused() throws Exception {
        // Setting status 1 makes getRightAccount refuse the account, which the test expects as
        // errCode 1130003.
        jdbc.update("UPDATE uc_account SET status = 1 WHERE account_id = ?", accountId);
        JSONObject res = postWithToken("/account/pwdVerify", Map.of("appCode", APP, "accountId", accountId, "password", "secret1"), token);
        assertThat(res.getString("errCode")).isEqualTo("1130003");
    }

    @Test
    void accountNoVerifyTellsWhetherANormalAccountUsesTheNumber() throws Exception {
        JSONObject used = postWithToken("/account/accountNoVerify", Map.of("appCode", APP, "accountNo", accountNo, "userType", 0), token);
        assertThat(used.getJSONObject("data").getBoolean("repeat")).isTrue();
        // The same number under user type 1 is not a repeat, because the lookup is scoped by user
        // type.
        JSONObject otherType = postWithToken("/account/accountNoVerify", Map.of("appCode", APP, "accountNo", accountNo, "userType", 1), token);
        assertThat(otherType.getJSONObject("data").getBoolean("repeat")).isFalse();
        // A request without accountNo is expected to return errCode 9004.
        JSONObject missing = postWithToken("/account/accountNoVerify", Map.of("appCode", APP, "userType", 0), token);
        assertThat(missing.getString("errCode")).isEqualTo("9004");
    }

    @Test
    void theAccessTokenCheckRefusesMissingForeignAndReplacedTokens() throws Exception {
        Map<String, String> body = Map.of("appCode", APP, "accountId", accountId, "password", "secret1");
        // A missing header, a string that is not a JWT, and a token superseded by a later login
        // are all refused. Only the token last stored in the cache passes.
        assertThat(postJson("/account/pwdVerify", body).getString("errCode")).isEqualTo("1110001");
        assertThat(postWithToken("/account/pwdVerify", body, "not-a-token***demo").getString("errCode")).isEqualTo("1110001");
        String newer = login(userId, accountId);
        assertThat(postWithToken("/account/pwdVerify", body, token).getString("errCode")).isEqualTo("1110001");
        assertThat(postWithToken("/account/pwdVerify", body, newer).getString("code")).isEqualTo("1");
    }

    /** A back-office endpoint. */
    @AccessCheck(AccessCheck.PermissionType.ADMIN_API)
    static class AdminApi {
        /**
         * An empty handler method. Only the class-level ADMIN_API annotation matters to the
         * interceptor.
         */
        public void list() {
        }
    }

    @Test
    void anAdminApiAsksForASignedInSession() throws Exception {
        // preHandle is called directly: it refuses the request without accessToken and allows it
        // once this test's session token is added.
        HandlerMethod handler = new HandlerMethod(new AdminApi(), "list");
        MockHttpServletRequest request = new MockHttpServletRequest();
        assertThat(interceptor.preHandle(request, new MockHttpServletResponse(), handler)).isFalse();
        request.addHeader("accessToken", token);
        assertThat(interceptor.preHandle(request, new MockHttpServletResponse(), handler)).isTrue();
    }

    @Test
    void twoWxSessionKeysOfOneUserKeepTheirOwnSessionIds() {
        String openId = "o" + uid();
        // Two session keys cached for one openid each get their own returned key, so the second
        // call does not overwrite the first.
        String first = cacheService.cacheWxSessionKey("session-1", openId);
        String second = cacheService.cacheWxSessionKey("session-2", openId);
        assertThat(redisUtil.get(first)).isEqualTo("session-1");
        assertThat(redisUtil.get(second)).isEqualTo("session-2");
    }

    @Test
    void deprecatedEndpointsAnswerAsWritten() throws Exception {
        // register answers with a deprecation message.
        assertThat(postWithToken("/account/register", Map.of(), token).getString("msg")).isEqualTo("接口已弃用");
        String reset = mvc.perform(post("/account/resetPassword").header("accessToken", token)
                .contentType(MediaType.APPLICATION_JSON).content("{\"appCode\":\"demo\",\"accountNo\":\"x\"}"))
                .andReturn().getResponse().getContentAsString();
        // resetPassword is expected to write no response body at all.
        assertThat(reset).isEmpty();
    }
}
