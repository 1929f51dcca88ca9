package com.tormeria.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;

import org.junit.jupiter.api.Test;

import java.nio.charset.StandardCharsets;

import static org.assertj.core.api.Assertions.assertThat;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;

class DesensitizationExampleControllerTest extends UcTestBase {

    private JSONArray names(String path) throws Exception {
        String body = mvc.perform(get("/api/example/desensitization/" + path)).andReturn().getResponse().getContentAsString(StandardCharsets.UTF_8);
        JSONArray list = JSON.parseArray(body);
        JSONArray names = new JSONArray();
        list.forEach(p -> names.add(((com.alibaba.fastjson.JSONObject) p).getString("patientName")));
        return names;
    }

    @Test
    void theAspectMasksTheRawEndpointDoesNotAndSerialisationMasks() throws Exception {
        assertThat(names("patient-list")).containsExactly("张*", "李**");
        assertThat(names("patient-list-raw")).containsExactly("张三", "李四五");
        assertThat(names("patient-list-json")).containsExactly("张*", "李**");
    }
}
