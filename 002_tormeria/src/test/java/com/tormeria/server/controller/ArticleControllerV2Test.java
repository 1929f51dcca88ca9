/*
 * Exercises the v2 article endpoints end to end: an article is saved and its id read from the
 * reply's data as text. It is then updated under that id with a new title and article type, and
 * the detail endpoint is read back to confirm the change.
 */
package com.tormeria.server.controller;

import com.fasterxml.jackson.databind.JsonNode;
import com.tormeria.ApiTestBase;
import org.junit.jupiter.api.Test;

import java.util.Map;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

class ArticleControllerV2Test extends ApiTestBase {

    @Test
    void saveUpdateAndDetail() throws Exception {
        String id = postJson("/api/v2/article/saveArticle", article("草稿", "1", "4", "H1")).get("data").asText();
        Map<String, Object> a = article("已发布", "1", "2", "H1");
        a.put("id", id);
        assertEquals("1", postJson("/api/v2/article/updateArticle", a).get("code").asText());

        JsonNode d = post("/api/v2/article/detail/" + id).get("data");
        assertEquals(Long.parseLong(id), d.get("id").asLong());
        assertEquals("已发布", d.get("title").asText());
        assertEquals(2, d.get("articleType").asInt());
        // Moving the article type from 4 to 2 is expected to stamp a release time, so the detail
        // must carry a non-empty one.
        assertFalse(d.get("releaseTime").asText().isEmpty());
    }
}
