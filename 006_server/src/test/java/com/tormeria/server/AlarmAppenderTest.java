/*
 * Starts the application under the prod profile and checks that an error logged while serving a
 * request is posted to the alarm webhook on port 8900. The request sends malformed JSON. The test
 * then polls the webhook's recorded alarms until one mentions both HttpMessageNotReadableException
 * and user-center.
 */
package com.tormeria.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import org.junit.jupiter.api.Test;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.http.MediaType;
import org.springframework.web.client.RestTemplate;

import static org.assertj.core.api.Assertions.assertThat;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

/**
 * The active-profile property gives this class a context of its own, separate from the default one
 * used by other UcTestBase subclasses.
 */
@SpringBootTest(properties = "spring.profiles.active=prod")
@AutoConfigureMockMvc
class AlarmAppenderTest extends UcTestBase {

    private static final String WEBHOOK = "http://localhost:8900/usercenter/alarm";

    @Test
    void anErrorLoggedUnderProdReachesTheWebhook() throws Exception {
        call(post("/address/updateAddress").contentType(MediaType.APPLICATION_JSON).content("{broken"));
        String text = null;
        // Polls up to 50 times at 100 ms intervals, about five seconds, so the alarm is not
        // required to be recorded before call() returns.
        for (int i = 0; i < 50 && text == null; i++) {
            Thread.sleep(100);
            JSONArray alarms = JSON.parseArray(new RestTemplate().getForObject(WEBHOOK, String.class));
            for (Object alarm : alarms) {
                String content = ((JSONObject) alarm).getJSONObject("text").getString("content");
                if (content.contains("HttpMessageNotReadableException") && content.contains("user-center")) {
                    text = content;
                }
            }
        }
        assertThat(text).contains("日志等级: ERROR");
    }
}
