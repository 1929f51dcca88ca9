/*
 * Calls releaseArticle directly on the service bean and checks which scheduled articles it moves.
 * Only the type 1 article whose scheduled time has passed becomes type 2, with a release time of
 * today; a future one and a type 4 one stay as they were.
 */
package com.tormeria.server.service.impl;

import com.tormeria.ApiTestBase;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

import java.time.LocalDate;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

class ReleaseArticleTest extends ApiTestBase {

    @Autowired
    private ArticleServiceImpl articleService;

    /**
     * Saves an article of the given type with a scheduled release time in the form yyyy-MM-dd
     * HH:mm:ss and returns its id.
     */
    private long scheduled(String articleType, String time) throws Exception {
        Map<String, Object> a = article("预约", "1", articleType, "H1");
        a.put("scheduledReleaseTime", time);
        return save(a);
    }

    @Test
    void publishesOnlyPendingArticlesWhoseTimeHasCome() throws Exception {
        long due = scheduled("1", "2020-01-01 00:00:00");
        long future = scheduled("1", "2099-01-01 00:00:00");
        long draft = scheduled("4", "2020-01-01 00:00:00");

        articleService.releaseArticle();

        assertEquals(2, detail(due).get("articleType").asInt());
        // The release time starts with today's date, so it is taken at release, not copied from
        // the scheduled time.
        assertTrue(detail(due).get("releaseTime").asText().startsWith(LocalDate.now().toString()));
        assertEquals(1, detail(future).get("articleType").asInt());
        assertEquals(4, detail(draft).get("articleType").asInt());
    }
}
