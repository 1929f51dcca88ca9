/*
 * End-to-end tests of the article endpoints. Each test saves new articles under the instance's own
 * port, then checks detail, list, count and counter behaviour through the HTTP replies.
 * JdbcTemplate inserts comment and like rows directly into their tables to set up the counts and
 * like flags that are read back. The status values follow SaveArticleVO: 1 pending, 2 published, 3
 * withdrawn, 4 draft.
 */
package com.tormeria.server.controller;

import com.fasterxml.jackson.databind.JsonNode;
import com.tormeria.ApiTestBase;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.web.servlet.request.MockMvcRequestBuilders;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

class ArticleControllerTest extends ApiTestBase {

    private static final String A = "/api/v1/article";

    @Autowired
    private JdbcTemplate jdbc;

    /**
     * Collects each element's id in reply order, so tests can assert ordering.
     */
    private static List<Long> ids(JsonNode list) {
        List<Long> ids = new ArrayList<>();
        list.forEach(n -> ids.add(n.get("id").asLong()));
        return ids;
    }

    /**
     * Posts the query as JSON under the article prefix and returns data, which is the list itself
     * for /all/ap but an object with data, total, pages and counts for /all and /allNode.
     */
    private JsonNode list(String path, Map<String, Object> query) throws Exception {
        return postJson(A + path, query).get("data");
    }

    @Test
    void saveCreatesArticleWithItsHospitalsAndAttachments() throws Exception {
        // Type 1, status 2 (published), linked to hospital H1.
        Map<String, Object> a = article("流感防治", "1", "2", "H1");
        // District 110105 at level 3 is expected back split into province 110000, city 110100 and
        // district 110105.
        a.put("areaId", 110105);
        a.put("areaLevel", 3);
        a.put("articleAccessoryVOList", List.of(Map.of("name", "a.pdf", "url", "http://x/a.pdf", "type", 1)));
        JsonNode d = detail(save(a));
        assertEquals("流感防治", d.get("title").asText());
        assertEquals(port, d.at("/portHosArticleEntityList/0/portCode").asText());
        assertEquals("H1", d.at("/portHosArticleEntityList/0/hosId").asText());
        assertEquals("a.pdf", d.at("/articleAccessoryEntityList/0/name").asText());
        assertEquals("110000", d.get("provinceId").asText());
        assertEquals("110100", d.get("cityId").asText());
        assertEquals("110105", d.get("districtId").asText());
    }

    @Test
    void savenewTakesTheArticleFromFormFieldData() throws Exception {
        // The body is turned into a JSON string and sent as one form field named data, not as the
        // request body.
        String data = MAPPER.writeValueAsString(article("表单文章", "1", "4", "H1"));
        long id = call(MockMvcRequestBuilders.post(A + "/savenew").param("data", data)).at("/data/id").asLong();
        assertEquals("表单文章", detail(id).get("title").asText());
    }

    @Test
    void saveWithAnExistingIdUpdatesAndReplacesHospitalsAndAttachments() throws Exception {
        // Starts pending, with a far-future schedule and one attachment, and is then pinned, so
        // the update below has a pin, a schedule and an attachment to clear.
        Map<String, Object> a = article("旧标题", "1", "1", "H1");
        a.put("scheduledReleaseTime", "2099-01-01 00:00:00");
        a.put("articleAccessoryVOList", List.of(Map.of("name", "old.pdf")));
        long id = save(a);
        post(A + "/update/istop", "id", String.valueOf(id), "isTop", "1");

        // Same id with status 3 (withdrawn), type 2, hospital H2 and no attachment list.
        Map<String, Object> b = article("新标题", "2", "3", "H2");
        b.put("id", String.valueOf(id));
        // Sent on purpose: after withdrawal, the detail is expected to show releaseTime blank
        // anyway.
        b.put("releaseTime", "2020-01-01 00:00:00");
        assertEquals(id, save(b));
        JsonNode d = detail(id);
        assertEquals("新标题", d.get("title").asText());
        assertEquals(2, d.get("type").asInt());
        assertEquals(0, d.get("isTop").asInt(), "withdrawing unpins");
        assertEquals("", d.get("scheduledReleaseTime").asText());
        assertEquals("", d.get("releaseTime").asText());
        // Links are replaced, not merged: H1 is gone, and the attachment list, absent from b, ends
        // up empty.
        assertEquals(1, d.get("portHosArticleEntityList").size());
        assertEquals("H2", d.at("/portHosArticleEntityList/0/hosId").asText());
        assertEquals(0, d.get("articleAccessoryEntityList").size());

        // Saving again with status 2 publishes, and the release time is expected to start with
        // today's date.
        b.put("articleType", "2");
        save(b);
        assertTrue(detail(id).get("releaseTime").asText().startsWith(LocalDate.now().toString()), "publishing stamps now");
    }

    @Test
    void detailByParamByBodyAndForTheApp() throws Exception {
        Map<String, Object> a = article("详情", "1", "2", "H1");
        a.put("areaId", 110100);
        a.put("areaLevel", 2);
        a.put("articleAccessoryVOList", List.of(Map.of("name", "b.pdf")));
        long id = save(a);
        // Two comments with status 1 and one with status 0; commentCount is expected to be 2,
        // counting only the first two.
        jdbc.update("INSERT INTO comment (article_id, status) VALUES (?, 1), (?, 1), (?, 0)", id, id, id);
        // u1 holds an active like (status 1) and u2 an inactive one (status 0); u3 below has no
        // record at all.
        jdbc.update("INSERT INTO like_record (user_id, app_code, organ_code, type_id, type, status) VALUES "
                + "('u1', 'app', 'org', ?, 1, 1), ('u2', 'app', 'org', ?, 1, 0)", id, id);

        assertEquals(2, detail(id).get("commentCount").asInt());
        // This detail route takes the id in a JSON body instead of a form field.
        JsonNode d = postJson(A + "/v1/one", Map.of("id", String.valueOf(id))).get("data");
        // Area 110100 at level 2 gives province 110000 and city 110100 with an empty district.
        assertEquals("110000", d.get("provinceId").asText());
        assertEquals("110100", d.get("cityId").asText());
        assertEquals("", d.get("districtId").asText());
        assertTrue(detail(0).isNull(), "unknown id gives no data");

        // The app detail uses the caller's user, app and organ codes for the like flag: true for
        // u1, false for u2 and for u3.
        JsonNode app = postJson(A + "/appOne", Map.of("id", String.valueOf(id), "userId", "u1", "appCode", "app", "organCode", "org")).get("data");
        assertEquals("详情", app.get("title").asText());
        assertEquals("b.pdf", app.at("/articleAccessoryVOList/0/name").asText());
        assertTrue(app.get("like").asBoolean());
        assertFalse(postJson(A + "/appOne", Map.of("id", String.valueOf(id), "userId", "u2", "appCode", "app", "organCode", "org")).at("/data/like").asBoolean());
        assertFalse(postJson(A + "/appOne", Map.of("id", String.valueOf(id), "userId", "u3", "appCode", "app", "organCode", "org")).at("/data/like").asBoolean());
    }

    @Test
    void pinChangeStatusAndRemove() throws Exception {
        // Both are published for H1; the later one, second, is expected first until pinning
        // changes the order.
        long first = save(article("一", "1", "2", "H1"));
        long second = save(article("二", "1", "2", "H1"));
        assertEquals(List.of(second, first), ids(list("/get/conditions/all/ap", Map.of("portCode", port))));

        // Pinning sets isTop to 1, fills isTopTime and moves the older article ahead of the newer
        // one.
        post(A + "/update/istop", "id", String.valueOf(first), "isTop", "1");
        assertEquals(1, detail(first).get("isTop").asInt());
        assertFalse(detail(first).get("isTopTime").asText().isEmpty());
        assertEquals(List.of(first, second), ids(list("/get/conditions/all/ap", Map.of("portCode", port))), "pinned first");

        // One reading is added first, so the counter can be seen to survive the status change.
        post(A + "/statis/reading", "id", String.valueOf(first));
        // Withdrawing (3) clears the pin and its time but keeps reading at 1.
        post(A + "/update/articletype", "id", String.valueOf(first), "articleType", "3");
        JsonNode d = detail(first);
        assertEquals(3, d.get("articleType").asInt());
        assertEquals(0, d.get("isTop").asInt());
        assertEquals("", d.get("isTopTime").asText());
        assertEquals(1, d.get("reading").asInt(), "status change keeps the counters");

        // Status 4, draft, is also accepted through this route.
        post(A + "/update/articletype", "id", String.valueOf(second), "articleType", "4");
        assertEquals(4, detail(second).get("articleType").asInt());

        // ids go as one comma-joined string; after the reply code "1", detail gives null and the
        // port's list is empty.
        assertEquals("1", post(A + "/remove", "ids", first + "," + second).get("code").asText());
        assertTrue(detail(first).isNull());
        assertEquals(0, list("/get/conditions/all/ap", Map.of("portCode", port)).size());
    }

    @Test
    void listsFilterByHospitalTypeDateAreaAndPage() throws Exception {
        // Four articles: a1 type 1 published for H1, released 2024-03-01 in 110105; a2 type 2
        // pending for H2, released 2024-03-05; a3 type 1 draft for H2; a4 type 3 published for H3.
        Map<String, Object> a = article("一", "1", "2", "H1");
        a.put("releaseTime", "2024-03-01 10:00:00");
        a.put("areaId", 110105);
        long a1 = save(a);
        Map<String, Object> b = article("二", "2", "1", "H2");
        b.put("releaseTime", "2024-03-05 10:00:00");
        long a2 = save(b);
        long a3 = save(article("三", "1", "4", "H2"));
        long a4 = save(article("四", "3", "2", "H3"));

        JsonNode all = list("/get/conditions/all", Map.of("portCode", port));
        assertEquals(4, all.get("total").asInt());
        // QB and DFB are checked only as lower bounds: QB at least the four saved here, DFB at
        // least a2.
        assertTrue(all.get("QB").asInt() >= 4 && all.get("DFB").asInt() >= 1);
        // organId H2 keeps a2 and a3.
        assertEquals(List.of(a2, a3), ids(list("/get/conditions/all", Map.of("portCode", port, "organId", "H2")).get("data")));
        // type 1 keeps a1 and a3; a2 has type 2 and a4 type 3.
        assertEquals(List.of(a1, a3), ids(list("/get/conditions/all/ap", Map.of("portCode", port, "type", "1"))));
        // A one-day range, 2024-03-01 to 2024-03-01, keeps a1, released at 10:00 that day, so the
        // end date counts as inclusive; a2 on 03-05 falls outside.
        assertEquals(List.of(a1), ids(list("/get/conditions/all/ap",
                Map.of("portCode", port, "releaseStartTime", "2024-03-01", "releaseEndTime", "2024-03-01"))));
        assertEquals(List.of(a1), ids(list("/get/conditions/all/ap", Map.of("portCode", port, "areaIdList", List.of(110105)))));
        // Four rows at 3 per page give 2 pages, the second holding the one remaining row.
        JsonNode page = list("/get/conditions/all", Map.of("portCode", port, "pageNum", 2, "pageSize", 3));
        assertEquals(2, page.get("pages").asInt());
        assertEquals(1, page.get("data").size());

        // organIds H1 and H3 keep a1 and a4 in data, even though a4's type is outside the NODE
        // counts.
        JsonNode node = list("/get/conditions/allNode", Map.of("portCode", port, "organIds", List.of("H1", "H3")));
        assertEquals(List.of(a1, a4), ids(node.get("data")));
        // counts cover the port's articles of the NODE types (1, 2): a4 is of type 3
        assertEquals(3, node.get("QB").asInt());
        // Breakdown: DFB is a2 (status 1), YFB is a1 (status 2), CG is a3 (status 4), and all
        // three make up QB.
        assertEquals(1, node.get("DFB").asInt());
        assertEquals(1, node.get("YFB").asInt());
        assertEquals(1, node.get("CG").asInt());

        // A port with no articles gives zero total, zero counts and empty lists on all three list
        // endpoints.
        JsonNode none = list("/get/conditions/all", Map.of("portCode", port + "x"));
        assertEquals(0, none.get("total").asInt());
        assertEquals(0, none.get("QB").asInt());
        assertEquals(0, list("/get/conditions/all/ap", Map.of("portCode", port + "x")).size());
        assertEquals(0, list("/get/conditions/allNode", Map.of("portCode", port + "x")).get("data").size());
    }

    @Test
    void readingAndLikeCounters() throws Exception {
        long id = save(article("计数", "1", "2", "H1"));
        // One reading sent by form field and one by JSON body add up to 2.
        post(A + "/statis/reading", "id", String.valueOf(id));
        postJson(A + "/v1/statis/reading", Map.of("id", String.valueOf(id)));
        // Like changes are added as given: 5 then -2 leaves 3.
        post(A + "/statis/likecount", "id", String.valueOf(id), "likeCount", "5");
        post(A + "/statis/likecount", "id", String.valueOf(id), "likeCount", "-2");
        JsonNode d = detail(id);
        assertEquals(2, d.get("reading").asInt());
        assertEquals(3, d.get("likeCount").asInt());
        // Even unknown id 0 is expected to answer code "1".
        assertEquals("1", post(A + "/statis/reading", "id", "0").get("code").asText());
    }

    @Test
    void areaAndLabelFiltersComeFromTheHospitalsArticles() throws Exception {
        // a carries an area with name and level plus label 7; b, saved below, carries only an
        // area, so it adds no label.
        Map<String, Object> a = article("一", "1", "2", "H1");
        a.put("areaId", 110105);
        a.put("areaName", "朝阳区");
        a.put("areaLevel", 3);
        a.put("labelId", 7);
        a.put("labelName", "呼吸");
        save(a);
        Map<String, Object> b = article("二", "1", "2", "H2");
        b.put("areaId", 110100);
        save(b);

        // Filtering by hospital H1 leaves only a's area and label.
        JsonNode h1 = list("/getAreaAndLabel", Map.of("portCode", port, "organId", "H1"));
        assertEquals(1, h1.get("area").size());
        assertEquals("朝阳区", h1.at("/area/0/areaName").asText());
        assertEquals(7, h1.at("/label/0/id").asInt());
        assertEquals("呼吸", h1.at("/label/0/labelName").asText());
        // Without a hospital filter, the areas of both a and b come back, but only a's label.
        JsonNode all = list("/getAreaAndLabel", Map.of("portCode", port));
        assertEquals(2, all.get("area").size());
        assertEquals(1, all.get("label").size());
        // A port with no articles gives empty area and label lists.
        JsonNode none = list("/getAreaAndLabel", Map.of("portCode", port + "x"));
        assertEquals(0, none.get("area").size());
        assertEquals(0, none.get("label").size());
    }
}
