/*
 * Searches the patients of bound cards for one app code through /patient/info/search. It checks
 * paging, search by card number, name and tel values supplied from the card centre, and the error
 * for a missing pageNum. Rows are inserted directly with a fresh app code, so only this test's
 * bindings are counted.
 */
package com.tormeria.server;

import com.alibaba.fastjson.JSONObject;

import org.junit.jupiter.api.Test;

import java.util.HashMap;
import java.util.Map;

import static org.assertj.core.api.Assertions.assertThat;

class PatientSearchControllerTest extends UcTestBase {

    @Test
    void patientsOfBoundCardsAreSearchedPagedAndCompletedFromTheCardCentre() throws Exception {
        String app = "app" + uid();
        String sql = "INSERT INTO uc_user_card_bind (user_id, card_id, card_no, organ_code, patient_id, patient_name, bind_status, app_code)"
                + " VALUES (?, ?, ?, ?, ?, ?, ?, ?)";
        jdbc.update(sql, "u1", "C1001", "0001001", "H001", "P1001", "张三", 1, app);
        // Card C1001 is bound by two users but counts as one patient. The row with bind_status 0
        // below is left out, so total is 2.
        jdbc.update(sql, "u2", "C1001", "0001001", "H001", "P1001", "张三", 1, app);
        jdbc.update(sql, "u1", "C1002", "0001002", "H001", "P1002", "李四五", 1, app);
        jdbc.update(sql, "u1", "C2001", "0002001", "H002", "P2001", "王小明", 0, app);
        Map<String, Object> query = new HashMap<>();
        query.put("appCode", app);
        query.put("pageNum", 1);
        query.put("pageSize", 1);
        JSONObject page = postJson("/patient/info/search", query).getJSONObject("data");
        assertThat(page.getIntValue("total")).isEqualTo(2);
        // fullName carries a number in parentheses after the stored name, and tel also comes from
        // the card centre rather than uc_user_card_bind.
        assertThat(page.getJSONArray("content").getJSONObject(0).getString("fullName")).isEqualTo("张三(1111)");

        query.put("pageSize", 10);
        // searchParam matches the card number, so only the second patient is found.
        query.put("searchParam", "0001002");
        JSONObject found = postJson("/patient/info/search", query).getJSONObject("data").getJSONArray("content").getJSONObject(0);
        assertThat(found.getString("fullName")).isEqualTo("李四五(2222)");
        assertThat(found.getString("tel")).isEqualTo("13800002222");

        // 王小明 exists only on the unbound card, so the search finds nothing.
        query.put("searchParam", "王");
        assertThat(postJson("/patient/info/search", query).getJSONObject("data").getIntValue("total")).isZero();
        query.remove("pageNum");
        // Without pageNum the request is refused with errCode 9004.
        assertThat(postJson("/patient/info/search", query).getString("errCode")).isEqualTo("9004");
    }
}
