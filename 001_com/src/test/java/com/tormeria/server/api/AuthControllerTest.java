package com.tormeria.server.api;

import com.alibaba.fastjson.JSONObject;
import com.tormeria.server.conmon.enums.ErrorEnum;
import org.junit.jupiter.api.Test;

import java.util.concurrent.TimeUnit;

import static org.assertj.core.api.Assertions.assertThat;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

class AuthControllerTest extends AuthTestBase {

    /**
     * Password login with the account's default password, sent unencrypted.
     */
    private JSONObject passwordLogin(JSONObject account) throws Exception {
        return login(loginRequest("1", "APP", account.getString("loginName"),
                account.getString("accountId").substring(0, 5), account.getIntValue("userType"), account.getString("appCode")));
    }

    @Test
    void passwordLoginChecksThePasswordAndGivesTwelveHourTokens() throws Exception {
        JSONObject account = account(2, "HYT");
        String password = account.getString("accountId").substring(0, 5);

        // The same password is accepted RSA-encrypted the way a client sends it.
        JSONObject res = login(loginRequest("1", "APP", account.getString("loginName"), encrypt(password), 2, "HYT"));
        assertThat(res.getString("code")).isEqualTo("1");
        JSONObject data = res.getJSONObject("data");
        assertThat(data.getString("accountId")).isEqualTo(account.getString("accountId"));
        assertThat(data.getString("mobilePhone")).isEqualTo(account.getString("mobilePhone"));
        // Access tokens end in three asterisks plus the app code.
        assertThat(data.getString("accessToken")).endsWith("***HYT");
        assertThat(data.getString("refreshToken")).isNotEmpty();
        assertThat(data.getIntValue("isActive")).isEqualTo(1);
        // validTokennew returns the token's expiry as ttl; more than 11 hours ahead shows the
        // 12-hour lifetime of this APP password login.
        long ttl = getJson("/api/auth/validTokennew?accessToken=" + data.getString("accessToken"))
                .getJSONObject("data").getDate("ttl").getTime();
        assertThat(ttl).isGreaterThan(System.currentTimeMillis() + TimeUnit.HOURS.toMillis(11));

        JSONObject other = account(2, "HYT2");
        // A second account in app HYT2 with the same login name: login under HYT2 must find that
        // account, not the first.
        other.put("loginName", account.getString("loginName"));
        call(post("/api/account/insert").content("[" + other.toJSONString() + "]"));
        assertThat(passwordLogin(other).getJSONObject("data").getString("accountId")).isEqualTo(other.getString("accountId"));

        // With the phone as account number and a wrong password the reply is INVALID_PASSWORD
        // behind the login-failed prefix.
        res = login(loginRequest("1", "APP", account.getString("mobilePhone"), password + "x", 2, "HYT"));
        assertThat(res.getString("msg")).isEqualTo("登录失败：" + ErrorEnum.INVALID_PASSWORD.getMsg());
    }

    @Test
    void passwordLoginRefusesUnknownAndDisabledAccounts() throws Exception {
        // An unknown login name answers USER_NOT_EXIT.
        assertThat(login(loginRequest("1", "APP", "nobody" + random(8), "12345", 2, "HYT")).getString("msg"))
                .isEqualTo("登录失败：" + ErrorEnum.USER_NOT_EXIT.getMsg());
        JSONObject account = account(2, "HYT");
        // Re-syncing with delFlag -1 disables the account, so login answers DISABLED_USER.
        account.put("delFlag", -1);
        call(post("/api/account/insert")
                .content("[" + account.toJSONString() + "]"));
        assertThat(passwordLogin(account).getString("msg")).isEqualTo("登录失败：" + ErrorEnum.DISABLED_USER.getMsg());
    }

    @Test
    void smsLoginVerifiesTheCodeOnce() throws Exception {
        JSONObject account = account(2, "HYT");
        String phone = account.getString("mobilePhone");
        JSONObject sms = sendSms(phone, "HYT");
        // For SMS login the account number is the phone, the password is the encrypted code, and
        // authKey ties the request to the sent code.
        JSONObject req = loginRequest("0", "APP", phone, encrypt(sms.getString("code")), 2, "HYT");
        req.put("authKey", sms.getString("authKey"));

        JSONObject res = login(req);
        assertThat(res.getString("code")).isEqualTo("1");
        assertThat(res.getJSONObject("data").getString("accountId")).isEqualTo(account.getString("accountId"));

        // Replaying the same code fails, so a code works once; the miss sets that account's
        // DynamicVerCode_ counter to 1.
        res = login(req);
        assertThat(res.getString("msg")).isEqualTo("登录失败：短信验证码校验失败!");
        assertThat(redisUtil.get("DynamicVerCode_" + account.getString("accountId"))).isEqualTo(1);
    }

    @Test
    void smsLoginMakesAManagerAccountForANewPhone() throws Exception {
        // A phone with no account: SMS login as user type 3 succeeds and returns that phone.
        String phone = "136" + random(8);
        JSONObject sms = sendSms(phone, "HYT");
        JSONObject req = loginRequest("0", "APP", phone, encrypt(sms.getString("code")), 3, "HYT");
        req.put("authKey", sms.getString("authKey"));
        JSONObject res = login(req);
        assertThat(res.getString("code")).isEqualTo("1");
        assertThat(res.getJSONObject("data").getString("mobilePhone")).isEqualTo(phone);
    }

    @Test
    void smsLoginCountsWrongCodesAndLocksTheAccount() throws Exception {
        JSONObject account = account(2, "HYT");
        String phone = account.getString("mobilePhone");
        String id = account.getString("accountId");
        JSONObject sms = sendSms(phone, "HYT");
        // Picks a code that differs from the sent one: 111111 if the real code is 000000, else
        // 000000.
        JSONObject req = loginRequest("0", "APP", phone, encrypt("000000".equals(sms.getString("code")) ? "111111" : "000000"), 2, "HYT");
        req.put("authKey", sms.getString("authKey"));
        // With the counter preset to 4 this miss is the fifth, which locks the account for 10
        // minutes and sets lockNum_ to 1.
        redisUtil.set("DynamicVerCode_" + id, 4, 60);

        assertThat(login(req).getString("msg")).isEqualTo("登录失败：动态验证码连续校验失败五次，账号已被锁定，请在10分钟后再次尝试");
        assertThat(redisUtil.get("lockNum_" + id)).isEqualTo(1);

        // While locked, even the right code is refused with the locked message.
        req.put("password", encrypt(sms.getString("code")));
        assertThat(login(req).getString("msg")).startsWith("登录失败：账号已被锁定，请");
    }

    @Test
    void wechatMiniProgramLoginFindsThePhoneAndGivesThirtyDayTokens() throws Exception {
        JSONObject req = loginRequest("2", "WX_APPLET", null, null, 2, "HYT");
        req.put("code", "wx-code-2");
        JSONObject res = login(req);
        assertThat(res.getString("code")).isEqualTo("1");
        assertThat(res.getJSONObject("data").getString("mobilePhone")).isEqualTo("13800000002");
        long ttl = getJson("/api/auth/validTokennew?accessToken=" + res.getJSONObject("data").getString("accessToken"))
                .getJSONObject("data").getDate("ttl").getTime();
        // More than 29 days of ttl shows the 30-day lifetime for this device type.
        assertThat(ttl).isGreaterThan(System.currentTimeMillis() + TimeUnit.DAYS.toMillis(29));
    }

    @Test
    void enterpriseWechatLoginCreatesOnlyNonManagerAccounts() throws Exception {
        // Enterprise WeChat under a fresh app code: a type 2 login for phone 13800000003 succeeds.
        JSONObject req = loginRequest("2", "WX_ENT", null, null, 2, "WXENT" + random(6));
        req.put("code", "wx-code-3");
        JSONObject res = login(req);
        assertThat(res.getString("code")).isEqualTo("1");
        assertThat(res.getJSONObject("data").getString("mobilePhone")).isEqualTo("13800000003");

        // The same code as user type 3 is refused with USER_NOT_EXIT.
        req.put("userType", 3);
        assertThat(login(req).getString("msg")).isEqualTo("登录失败：" + ErrorEnum.USER_NOT_EXIT.getMsg());

        // A disabled type 2 account holding that phone in another app: login there also answers
        // USER_NOT_EXIT rather than DISABLED_USER.
        JSONObject disabled = account(2, "WXENT" + random(6));
        disabled.put("mobilePhone", "13800000003");
        disabled.put("delFlag", -1);
        call(post("/api/account/insert").content("[" + disabled.toJSONString() + "]"));
        req.put("userType", 2);
        req.put("appCode", disabled.getString("appCode"));
        assertThat(login(req).getString("msg")).isEqualTo("登录失败：" + ErrorEnum.USER_NOT_EXIT.getMsg());
    }

    @Test
    void validToken() throws Exception {
        String accessToken = passwordLogin(account(2, "HYT")).getJSONObject("data").getString("accessToken");
        assertThat(getJson("/api/auth/validToken?accessToken=" + accessToken).getString("code")).isEqualTo("1");
        // validTokennew exposes the JSON stored with the token, including device number and app
        // code.
        JSONObject tokenJson = getJson("/api/auth/validTokennew?accessToken=" + accessToken)
                .getJSONObject("data").getJSONObject("tokenJson");
        assertThat(tokenJson.getString("deviceNumber")).isEqualTo("1");
        assertThat(tokenJson.getString("appCode")).isEqualTo("HYT");
        // An altered token is refused with NO_PERMISSION's errCode.
        assertThat(getJson("/api/auth/validToken?accessToken=x" + accessToken).getString("errCode"))
                .isEqualTo(ErrorEnum.NO_PERMISSION.getErrCode());
    }

    @Test
    void refreshTokenTakesOnlyARefreshToken() throws Exception {
        JSONObject data = passwordLogin(account(2, "HYT")).getJSONObject("data");
        // A refresh token yields a new access token that validates; an access token passed instead
        // is refused with NO_PERMISSION.
        JSONObject res = getJson("/api/auth/refreshToken?refreshToken=" + data.getString("refreshToken"));
        assertThat(res.getString("code")).isEqualTo("1");
        assertThat(getJson("/api/auth/validToken?accessToken=" + res.getJSONObject("data").getString("accessToken"))
                .getString("code")).isEqualTo("1");
        assertThat(getJson("/api/auth/refreshToken?refreshToken=" + data.getString("accessToken")).getString("errCode"))
                .isEqualTo(ErrorEnum.NO_PERMISSION.getErrCode());
    }

    @Test
    void loginoutAndTokenoutRevokeTokens() throws Exception {
        JSONObject account = account(2, "HYT");
        String accessToken = passwordLogin(account).getJSONObject("data").getString("accessToken");
        // loginout revokes the token sent in the accessToken header, so validToken then answers
        // code 0.
        call(get("/api/auth/loginout").header("accessToken", accessToken));
        assertThat(getJson("/api/auth/validToken?accessToken=" + accessToken).getString("code")).isEqualTo("0");

        accessToken = passwordLogin(account).getJSONObject("data").getString("accessToken");
        // tokenout revokes by account id, so the token from this second login stops validating
        // too.
        assertThat(getJson("/api/auth/tokenout?accountId=" + account.getString("accountId")).getString("code")).isEqualTo("1");
        assertThat(getJson("/api/auth/validToken?accessToken=" + accessToken).getString("code")).isEqualTo("0");
    }

    @Test
    void getUserUniqueBindsTheOpenid() throws Exception {
        JSONObject account = account(2, "HYT");
        String accessToken = passwordLogin(account).getJSONObject("data").getString("accessToken");
        // With a valid token header, getUserUnique swaps the WeChat code for the openid o-hyt-0001
        // and stores it on the account, as findWxUserUnique then shows.
        JSONObject res = call(get("/api/auth/getUserUnique?code=wx-code-1&appId=wx-app-hyt").header("token", accessToken));
        assertThat(res.getString("data")).isEqualTo("o-hyt-0001");
        assertThat(getJson("/api/account/findWxUserUnique?accountId=" + account.getString("accountId")).getString("data"))
                .isEqualTo("o-hyt-0001");
    }
}
