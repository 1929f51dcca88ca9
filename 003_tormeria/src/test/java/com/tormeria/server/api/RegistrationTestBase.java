/*
 * Base for the API tests. It boots the whole application behind mock MVC against a test database,
 * starts the stub service before any test of a class, and parses each reply body as JSON. Tests
 * empty the tables they use through clear and read what the stub service recorded through kept.
 */
package com.tormeria.server.api;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import org.junit.jupiter.api.BeforeAll;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.http.MediaType;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;
import org.springframework.test.web.servlet.request.MockMvcRequestBuilders;
import org.springframework.web.client.RestTemplate;
import stubs.StubsRunner;

import java.nio.charset.StandardCharsets;
/**
 * Runs against the real MariaDB (database tormeria_registration_test), RabbitMQ and the stand-ins on 8900
 * (stubs/src/main/resources/registration/data.json: hospitals 1-2, doctors 101-103 and 201, users 501-502).
 */
@SpringBootTest(properties = "spring.datasource.url=jdbc:mysql://127.0.0.1:3306/tormeria_registration_test"
        + "?createDatabaseIfNotExist=true&useUnicode=true&characterEncoding=utf8")
@AutoConfigureMockMvc
abstract class RegistrationTestBase {

    @Autowired
    MockMvc mvc;

    @Autowired
    JdbcTemplate jdbc;

    @Value("${stubs.url}")
    String stubs;

    @BeforeAll
    static void stubs() throws Exception {
        StubsRunner.start();
    }

    void clear(String... tables) {
        for (String table : tables) {
            // The table name is joined into the SQL text, so callers pass fixed table names only.
            jdbc.update("DELETE FROM " + table);
        }
    }

    /** The ResultInfo the request answers. */
    JSONObject call(MockHttpServletRequestBuilder request) throws Exception {
        // The body is decoded as UTF-8 explicitly, because the mock response otherwise uses its
        // default charset and the Chinese messages would not compare equal.
        String body = mvc.perform(request).andReturn().getResponse().getContentAsString(StandardCharsets.UTF_8);
        return JSON.parseObject(body);
    }

    JSONObject get(String url) throws Exception {
        return call(MockMvcRequestBuilders.get(url));
    }

    JSONObject post(String url, Object body) throws Exception {
        return call(MockMvcRequestBuilders.post(url).contentType(MediaType.APPLICATION_JSON).content(JSON.toJSONString(body)));
    }

    /**
     * Sends no body, for endpoints that read only query parameters.
     */
    JSONObject post(String url) throws Exception {
        return call(MockMvcRequestBuilders.post(url));
    }

    /** What a stand-in kept (pushes, refunds, patient orders). */
    JSONArray kept(String what) {
        // Each call asks the stub service again, so records written after an earlier read are
        // seen.
        return JSON.parseArray(new RestTemplate().getForObject(stubs + "/stubs/registration/" + what, String.class));
    }
}
