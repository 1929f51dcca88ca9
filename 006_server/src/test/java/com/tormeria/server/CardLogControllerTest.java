/*
 * Reads a card's bind log through /card/getCardLog after inserting rows straight into
 * uc_card_bind_log. It checks ordering, field mapping and the generated description text, and the
 * error returned for a card with no rows.
 */
package com.tormeria.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import org.junit.jupiter.api.Test;

import java.util.Map;

import static org.assertj.core.api.Assertions.assertThat;

class CardLogControllerTest extends UcTestBase {

    @Test
    void theBindLogOfACardIsReadNewestFirst() throws Exception {
        // A fresh card id keeps rows from other runs out of the two-entry log.
        String cardId = "C" + uid();
        jdbc.update("INSERT INTO uc_card_bind_log (card_id, account_id, operate_type, operate_user, create_time) VALUES (?, 'a1', 1, 0, '2024-05-01 08:00:00')", cardId);
        // This row has the later create_time, so it must be returned first.
        jdbc.update("INSERT INTO uc_card_bind_log (card_id, account_id, operate_type, operate_user, create_time) VALUES (?, 'a1', 0, 1, '2024-05-02 09:30:00')", cardId);
        JSONArray log = postJson("/card/getCardLog", Map.of("appCode", "demo", "cardId", cardId)).getJSONArray("data");
        assertThat(log).hasSize(2);
        JSONObject newest = log.getJSONObject(0);
        assertThat(newest.getIntValue("operateType")).isZero();
        assertThat(newest.getIntValue("operateUser")).isEqualTo(1);
        // logDescription is the create_time followed by a phrase chosen from operate_type and
        // operate_user. Type 0 with user 1 gives one phrase, and type 1 with user 0 gives the
        // other.
        assertThat(newest.getString("logDescription")).isEqualTo("2024-05-02 09:30:00 被管理员解绑");
        assertThat(log.getJSONObject(1).getString("logDescription")).isEqualTo("2024-05-01 08:00:00 被用户绑定");
    }

    @Test
    void aCardWithoutLogIsReportedMissing() throws Exception {
        // A card id with no log rows is answered with errCode 9003.
        assertThat(postJson("/card/getCardLog", Map.of("appCode", "demo", "cardId", "none")).getString("errCode")).isEqualTo("9003");
    }
}
