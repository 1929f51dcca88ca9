/*
 * Shared base for the controller tests: boots the full Spring context with MockMvc, sends a
 * request, requires HTTP 200 and parses the reply into a JSON tree. The helpers build form posts,
 * gets and JSON posts, assemble an article body linked to this instance's port, and shortcut
 * saving an article and reading its detail. Each test instance gets its own port, so records from
 * other runs don't show up in its lists.
 */
package com.tormeria;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.http.MediaType;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;
import org.springframework.test.web.servlet.request.MockMvcRequestBuilders;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

/**
 * Calls the article server's controllers over MockMvc against the real MariaDB database.
 */
@SpringBootTest
@AutoConfigureMockMvc
public abstract class ApiTestBase {

    /**
     * One Jackson mapper serves both to write request bodies and to parse replies.
     */
    protected static final ObjectMapper MAPPER = new ObjectMapper();

    @Autowired
    protected MockMvc mvc;

    /** A port code no other test run uses, so lists and counts start empty. */
    protected final String port = "T" + System.nanoTime();

    /**
     * Checks only the HTTP status; the reply's own code field is left to each test.
     */
    protected JsonNode call(MockHttpServletRequestBuilder request) throws Exception {
        String body = mvc.perform(request).andExpect(status().isOk()).andReturn().getResponse().getContentAsString();
        return MAPPER.readTree(body);
    }

    protected JsonNode postJson(String url, Object body) throws Exception {
        return call(MockMvcRequestBuilders.post(url).contentType(MediaType.APPLICATION_JSON).content(MAPPER.writeValueAsString(body)));
    }

    protected JsonNode post(String url, String... params) throws Exception {
        return call(withParams(MockMvcRequestBuilders.post(url), params));
    }

    protected JsonNode get(String url, String... params) throws Exception {
        return call(withParams(MockMvcRequestBuilders.get(url), params));
    }

    /**
     * params are read as name, value pairs, so ("id", "5", "isTop", "1") adds id=5 and isTop=1; an
     * odd count throws ArrayIndexOutOfBoundsException on the last name.
     */
    private static MockHttpServletRequestBuilder withParams(MockHttpServletRequestBuilder request, String... params) {
        for (int i = 0; i < params.length; i += 2) {
            request.param(params[i], params[i + 1]);
        }
        return request;
    }

    /** An article body for /save: type (article_type table id), status (articleType), one hospital of this test's port. */
    protected Map<String, Object> article(String title, String type, String articleType, String hosId) {
        Map<String, Object> a = new HashMap<>();
        a.put("title", title);
        a.put("content", "<p>" + title + "</p>");
        a.put("type", type);
        a.put("articleType", articleType);
        // The hospital name is built from its id, e.g. H1 gives 医院H1; List.of and Map.of make this
        // entry immutable.
        a.put("portHosArticleVOList", List.of(Map.of("portCode", port, "hosId", hosId, "hosName", "医院" + hosId)));
        return a;
    }

    protected long save(Map<String, Object> article) throws Exception {
        // Reads data.id from the reply; if it is missing, asLong on the missing node gives 0.
        return postJson("/api/v1/article/save", article).at("/data/id").asLong();
    }

    protected JsonNode detail(long id) throws Exception {
        // Sends the id as a form field and returns the data node, which the tests expect to be
        // JSON null for an unknown id.
        return post("/api/v1/article/one", "id", String.valueOf(id)).get("data");
    }
}
