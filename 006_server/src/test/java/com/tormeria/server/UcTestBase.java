/*
 * Gives every controller test one Spring context with MockMvc and a JdbcTemplate on the same
 * database, and makes sure the stubs runner is started. call() sends any built request and parses
 * the body as a JSON object read as UTF-8. postJson() serialises a body with fastjson and posts it
 * as JSON through call().
 */
package com.tormeria.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import org.junit.jupiter.api.BeforeAll;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.http.MediaType;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

/**
 * The application with the real MariaDB, Redis and the stand-ins (stubs/) on port 8900.
 */
@SpringBootTest
@AutoConfigureMockMvc
public abstract class UcTestBase {

    @Autowired
    protected MockMvc mvc;

    @Autowired
    protected JdbcTemplate jdbc;

    @BeforeAll
    static void stubs() throws Exception {
        stubs.StubsRunner.start();
    }

    /**
     * Twelve hex characters of a random UUID, used to give each test its own ids.
     */
    protected static String uid() {
        return UUID.randomUUID().toString().replace("-", "").substring(0, 12);
    }

    protected JSONObject call(MockHttpServletRequestBuilder request) throws Exception {
        return JSON.parseObject(mvc.perform(request).andReturn().getResponse().getContentAsString(StandardCharsets.UTF_8));
    }

    /**
     * Serialises the body with fastjson, so maps, JSONObjects and lists are all sent as JSON.
     */
    protected JSONObject postJson(String url, Object body) throws Exception {
        return call(post(url).contentType(MediaType.APPLICATION_JSON).content(JSON.toJSONString(body)));
    }
}
