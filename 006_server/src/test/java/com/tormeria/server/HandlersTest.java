/*
 * Checks three global behaviours. Unreadable request bodies get their own error code, validation
 * messages follow Accept-Language, and a posted UserRegisterEvent leads to an SMS. The SMS check
 * polls the inbox on port 8900 for a phone number unique to the run, because delivery is not
 * awaited by eventManager.post.
 */
package com.tormeria.server;

import com.alibaba.fastjson.JSONObject;
import com.tormeria.server.listener.EventManager;
import com.tormeria.server.listener.event.UserRegisterEvent;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.MediaType;
import org.springframework.web.client.RestTemplate;

import java.util.Map;

import static org.assertj.core.api.Assertions.assertThat;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

class HandlersTest extends UcTestBase {

    @Autowired
    private EventManager eventManager;

    @Test
    void anUnknownErrorAnswersTheHandlersOwnCode() throws Exception {
        // A body that is not JSON is answered with errCode 1120006.
        JSONObject res = call(post("/address/addNewAddress").contentType(MediaType.APPLICATION_JSON).content("{not json"));
        assertThat(res.getString("errCode")).isEqualTo("1120006");
    }

    @Test
    void errorMessagesFollowTheLocale() throws Exception {
        // commaAreaInfo has no comma, so validation fails with the same errCode in both locales.
        // Only msg changes with the Accept-Language header.
        String body = "{\"userId\":\"u1\",\"commaAreaInfo\":\"x\"}";
        JSONObject en = call(post("/address/addNewAddress").header("Accept-Language", "en").contentType(MediaType.APPLICATION_JSON).content(body));
        assertThat(en.getString("msg")).isEqualTo("Invalid parameter");
        assertThat(en.getString("errCode")).isEqualTo("1110002");
        JSONObject zh = call(post("/address/addNewAddress").header("Accept-Language", "zh-CN").contentType(MediaType.APPLICATION_JSON).content(body));
        assertThat(zh.getString("msg")).isEqualTo("无效的参数");
    }

    @Test
    void aRegisterEventSendsTheAccountNumberBySms() throws Exception {
        // The nanoTime remainder gives each run its own phone number, so the inbox lookup finds
        // only this test's message.
        String phone = "136" + System.nanoTime() % 100000000;
        eventManager.post(new UserRegisterEvent.RegisterBuilder().accountNo("acc-" + phone).appCode("NCEFY")
                .phone(phone).templateCode("admin_init").builder());
        RestTemplate stub = new RestTemplate();
        Map<?, ?> sms = null;
        // Polls up to 50 times at 100 ms intervals. A null reply means no message has arrived yet.
        for (int i = 0; i < 50 && sms == null; i++) {
            Thread.sleep(100);
            sms = stub.getForObject("http://localhost:8900/stubs/sms/inbox?phone=" + phone, Map.class);
        }
        assertThat(sms).isNotNull();
        assertThat(sms.get("templateCode")).isEqualTo("admin_init");
        assertThat(((Map<?, ?>) sms.get("params")).get("accountNo")).isEqualTo("acc-" + phone);
    }
}
