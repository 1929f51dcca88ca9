/*
 * Checks the /aplipay endpoints, which turn an authorization code into a user id for a configured
 * app. It also checks how they refuse an empty code or an app that has no settings. Each test
 * reloads the app settings from a SQL script first.
 */
package com.tormeria.server;

import com.alibaba.fastjson.JSONObject;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.core.io.ClassPathResource;
import org.springframework.jdbc.datasource.init.ScriptUtils;

import java.util.Map;

import static org.assertj.core.api.Assertions.assertThat;

class AlipayAuthControllerTest extends UcTestBase {

    /**
     * Runs alipay-config.sql before every test, on a connection taken from the JdbcTemplate's
     * DataSource, so each test starts from the same settings row.
     */
    @BeforeEach
    void config() throws Exception {
        // app "demo": its private key and the gateway stand-in's public key
        ScriptUtils.executeSqlScript(jdbc.getDataSource().getConnection(), new ClassPathResource("alipay-config.sql"));
    }

    @Test
    void authAndUserIdAnswerTheAlipayUserOfTheCode() throws Exception {
        String userId = postJson("/aplipay/auth", Map.of("appCode", "demo", "code", "code-1")).getString("data");
        assertThat(userId).startsWith("2088");
        // The same code must map to the same user id, and a different code to a different one.
        assertThat(postJson("/aplipay/alipayUserId", Map.of("appCode", "demo", "code", "code-1")).getString("data")).isEqualTo(userId);
        assertThat(postJson("/aplipay/alipayUserId", Map.of("appCode", "demo", "code", "code-2")).getString("data")).isNotEqualTo(userId);
    }

    @Test
    void anInvalidCodeIsRefused() throws Exception {
        // An empty code makes the call fail, with success false and the expected message.
        JSONObject res = postJson("/aplipay/alipayUserId", Map.of("appCode", "demo", "code", ""));
        assertThat(res.getBoolean("success")).isFalse();
        assertThat(res.getString("msg")).isEqualTo("支付宝授权失败");
    }

    @Test
    void anAppWithoutAlipaySettingsIsRefused() throws Exception {
        // The appCode "none" has no settings row, so the lookup fails before any code is
        // exchanged.
        assertThat(postJson("/aplipay/auth", Map.of("appCode", "none", "code", "c")).getString("msg")).isEqualTo("支付宝小程序配置参数不存在");
    }
}
