/*
 * Checks the examination item endpoints: adding, paging with name and type filters, partial
 * updates, deletion, and the name-uniqueness rule. idOf reads the id of the active row straight
 * from the database, so tests address items without parsing list responses.
 */
package com.tormeria.server.api;

import com.alibaba.fastjson.JSONObject;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import java.util.Map;

import static org.junit.jupiter.api.Assertions.assertEquals;

class ExaminationInfoControllerTest extends RegistrationTestBase {

    static final String API = "/api/v1/examination_info";

    @BeforeEach
    void clean() {
        clear("examination_info");
    }

    /**
     * Looks only among rows with status 1; queryForObject throws when no row or several match, so
     * the name must belong to exactly one active item.
     */
    long idOf(String name) {
        return jdbc.queryForObject("SELECT id FROM examination_info WHERE name = ? AND status = 1", Long.class, name);
    }

    @Test
    void itemsAreAddedPagedUpdatedAndDeleted() throws Exception {
        assertEquals(1, post(API + "/add_examination_info", Map.of("name", "血常规", "price", 25.5, "types", 1)).getIntValue("code"));
        post(API + "/add_examination_info", Map.of("name", "胸部X光", "price", 80, "types", 2));
        post(API + "/add_examination_info", Map.of("name", "尿常规", "price", 15, "types", 1));

        JSONObject page = get(API + "/select_examination_info_page?pageNum=1&pageSize=2").getJSONObject("result");
        assertEquals(3, page.getIntValue("total"));
        assertEquals(2, page.getJSONArray("pageData").size());
        // The name filter matches partially: two of the three names contain the text.
        assertEquals(2, get(API + "/select_examination_info_page?pageNum=1&pageSize=10&name=常规").getJSONObject("result").getIntValue("total"));
        assertEquals(1, get(API + "/select_examination_info_page?pageNum=1&pageSize=10&types=2").getJSONObject("result").getIntValue("total"));

        long id = idOf("血常规");
        // Only price is sent, yet the name stays, so absent fields leave stored values untouched.
        post(API + "/update_examination_info", Map.of("id", id, "price", 30));
        JSONObject item = get(API + "/select_examination_info_by_id?id=" + id).getJSONObject("result");
        assertEquals(30, item.getIntValue("price"));
        assertEquals("血常规", item.getString("name"));

        post(API + "/delete_examination_info?id=" + id);
        assertEquals(2, get(API + "/select_examination_info_page?pageNum=1&pageSize=10").getJSONObject("result").getIntValue("total"));
        // Deletion is soft: the row stays readable by id with status 0 and drops out of paging.
        assertEquals(0, get(API + "/select_examination_info_by_id?id=" + id).getJSONObject("result").getIntValue("status"));
    }

    @Test
    void aNameInUseIsRefusedUntilItsItemIsDeleted() throws Exception {
        post(API + "/add_examination_info", Map.of("name", "血常规", "price", 25, "types", 1));
        post(API + "/add_examination_info", Map.of("name", "尿常规", "price", 15, "types", 1));

        JSONObject duplicate = post(API + "/add_examination_info", Map.of("name", "血常规", "price", 30, "types", 1));
        assertEquals(0, duplicate.getIntValue("code"));
        assertEquals("检查项目名称已存在", duplicate.getString("msg"));
        // Renaming another item to a taken name is refused, while keeping an item's own name
        // passes.
        assertEquals(0, post(API + "/update_examination_info", Map.of("id", idOf("尿常规"), "name", "血常规")).getIntValue("code"));
        assertEquals(1, post(API + "/update_examination_info", Map.of("id", idOf("尿常规"), "name", "尿常规", "price", 18)).getIntValue("code"));

        // Once deleted, its name is free again, so uniqueness considers active items only.
        post(API + "/delete_examination_info?id=" + idOf("血常规"));
        assertEquals(1, post(API + "/add_examination_info", Map.of("name", "血常规", "price", 30, "types", 1)).getIntValue("code"));
    }
}
