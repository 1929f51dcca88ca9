package com.tormeria.server.api;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tormeria.server.util.PasswordUtil;
import org.junit.jupiter.api.Test;

import static org.assertj.core.api.Assertions.assertThat;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

class AccountControllerTest extends AuthTestBase {

    /**
     * Posts an account's phone, user type and app code to a lookup path; the v1 path returns the
     * stored entity, the other returns just the account id.
     */
    private JSONObject query(String path, JSONObject account) throws Exception {
        JSONObject req = new JSONObject();
        req.put("mobilePhone", account.getString("mobilePhone"));
        req.put("userType", account.getInteger("userType"));
        req.put("appCode", account.getString("appCode"));
        return call(post(path).content(req.toJSONString()));
    }

    @Test
    void insertStoresAccountsWithADefaultPasswordAndPushesThemOn() throws Exception {
        JSONObject doctor = account(2, "HYT");
        JSONObject entity = query("/api/account/v1/queryAccountByPhone", doctor).getJSONObject("data");
        assertThat(entity.getString("loginName")).isEqualTo(doctor.getString("loginName"));
        // A synced account's stored password is PasswordUtil.mix of the first five id characters
        // and its salt; for id acc123456789012 that is mix of acc12 with the salt.
        assertThat(entity.getString("password"))
                .isEqualTo(PasswordUtil.mix(doctor.getString("accountId").substring(0, 5), entity.getString("salt")));

        doctor.put("loginName", "renamed" + random(6));
        // Re-inserting the same account updates it in place: the _id stays and the new login name
        // is stored.
        call(post("/api/account/insert").content("[" + doctor.toJSONString() + "]"));
        JSONObject updated = query("/api/account/v1/queryAccountByPhone", doctor).getJSONObject("data");
        assertThat(updated.getString("_id")).isEqualTo(entity.getString("_id"));
        assertThat(updated.getString("loginName")).isEqualTo(doctor.getString("loginName"));

        JSONObject patient = account(1, "HYT");
        patient.put("appCode", "PEC");
        assertThat(query("/api/account/queryAccountByPhone", patient).getString("data")).isEqualTo(patient.getString("accountId"));
        assertThat(rest.getForObject(STUBS + "/patient/account/insert", JSONArray.class).toJSONString())
                .contains(patient.getString("accountId")).doesNotContain(doctor.getString("accountId"));

        // An id of only four characters still gets a working default password: login with the
        // whole id succeeds.
        doctor.put("accountId", "s" + random(3));
        doctor.put("mobilePhone", "139" + random(8));
        doctor.put("loginName", "short" + random(8));
        call(post("/api/account/insert").content("[" + doctor.toJSONString() + "]"));
        assertThat(login(loginRequest("1", "APP", doctor.getString("loginName"), doctor.getString("accountId"), 2, "HYT"))
                .getString("code")).isEqualTo("1");
    }

    @Test
    void resetPasswordTextsANewPasswordThatNeedsChanging() throws Exception {
        JSONObject account = account(2, "HYT");
        JSONObject req = new JSONObject();
        req.put("accountId", account.getString("accountId"));
        // Reset answers code 1 and texts the phone with template czmm, whose params carry the new
        // password in plain text.
        assertThat(call(post("/api/account/resetPassword").content(req.toJSONString())).getString("code")).isEqualTo("1");
        JSONObject sms = rest.getForObject(STUBS + "/stubs/sms/inbox?phone=" + account.getString("mobilePhone"), JSONObject.class);
        assertThat(sms.getString("templateCode")).isEqualTo("czmm");

        JSONObject res = login(loginRequest("1", "APP", account.getString("loginName"),
                sms.getJSONObject("params").getString("password"), 2, "HYT"));
        assertThat(res.getString("code")).isEqualTo("1");
        // The reset password logs in, but isActive 0 and an empty refresh token mark that it must
        // be changed.
        assertThat(res.getJSONObject("data").getIntValue("isActive")).isEqualTo(0);
        assertThat(res.getJSONObject("data").getString("refreshToken")).isEmpty();
    }

    @Test
    void setPasswoedStoresTheGivenPasswordAndActivates() throws Exception {
        JSONObject account = account(2, "HYT");
        String salt = query("/api/account/v1/queryAccountByPhone", account).getJSONObject("data").getString("salt");
        JSONObject req = new JSONObject();
        req.put("accountId", account.getString("accountId"));
        // The client sends the password already mixed with the account's salt; a later login with
        // the raw secret1 then matches and is active.
        req.put("password", PasswordUtil.mix("secret1", salt));
        assertThat(call(post("/api/account/setPasswoed").content(req.toJSONString())).getString("code")).isEqualTo("1");

        JSONObject res = login(loginRequest("1", "APP", account.getString("loginName"), "secret1", 2, "HYT"));
        assertThat(res.getJSONObject("data").getIntValue("isActive")).isEqualTo(1);

        // Re-syncing the account keeps the password set here: login with secret1 still succeeds.
        call(post("/api/account/insert").content("[" + account.toJSONString() + "]"));
        assertThat(login(loginRequest("1", "APP", account.getString("loginName"), "secret1", 2, "HYT")).getString("code"))
                .isEqualTo("1");
    }

    @Test
    void removeDeletesTheAccountHereAndOnThePrescriptionPlatform() throws Exception {
        // The account is synced under app PEC_PAT; only the local copy's appCode becomes PEC, for
        // the lookups below.
        JSONObject account = account(3, "PEC_PAT");
        account.put("appCode", "PEC");
        assertThat(rest.getForObject(STUBS + "/pres/account/insert", JSONArray.class).toJSONString())
                .contains(account.getString("accountId"));

        JSONObject res = call(get("/api/account/remove?accountId=" + account.getString("accountId")).header("token", "t"));
        assertThat(res.getString("code")).isEqualTo("1");
        assertThat(query("/api/account/v1/queryAccountByPhone", account).get("data")).isNull();
        assertThat(rest.getForObject(STUBS + "/pres/account/insert", JSONArray.class).toJSONString())
                .doesNotContain(account.getString("accountId"));
    }
}
