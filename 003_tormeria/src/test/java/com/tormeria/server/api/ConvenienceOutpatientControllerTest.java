/*
 * Drives the convenience-clinic endpoints over HTTP through the base class's helpers and checks
 * the stored weekly schedule and the edit check against rows written straight into
 * examination_order. Each test first asks the base class to clear both tables this class writes
 * to, so the week and order rows seen come from that test.
 */
package com.tormeria.server.api;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import java.time.LocalDate;
import java.util.List;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.assertEquals;

class ConvenienceOutpatientControllerTest extends RegistrationTestBase {

    static final String API = "/api/v1/convenience_outpatient";

    @BeforeEach
    void clean() {
        clear("convenience_outpatient_service", "examination_order");
    }

    /**
     * Inserts one order for user 501, patient 301, hospital 1 with the given state and examination
     * date; the nanoTime suffix gives each out_trade_no a different value.
     */
    void order(int state, LocalDate date) {
        jdbc.update("INSERT INTO examination_order (user_id, patient_id, hospital_id, view_id, out_trade_no, types, state,"
                + " pay_money, examination_date, create_time, update_time) VALUES (501, 301, 1, 'v', ?, 1, ?, 10, ?, NOW(), NOW())",
                "E" + System.nanoTime(), state, date);
    }

    @Test
    void aClinicWeekIsSavedReadAndChecked() throws Exception {
        post(API + "/add_convenience_outpatient_schedule", List.of(
                Map.of("hospitalId", 1, "week", 1, "price", 10, "startTime", "08:00", "endTime", "17:30"),
                Map.of("hospitalId", 1, "week", 6, "price", 12, "startTime", "08:00", "endTime", "12:00")));
        JSONArray week = get(API + "/select_convenience_outpatient_schedule?hospitalId=1").getJSONArray("result");
        assertEquals(List.of(1, 6), week.stream().map(d -> ((JSONObject) d).getIntValue("week")).toList());
        assertEquals("12:00", week.getJSONObject(1).getString("endTime"));
        assertEquals(1, get(API + "/check_convenience_outpatient_schedule?hospitalId=1").getIntValue("code"));

        // Posting a new list replaces the whole week of hospital 1: afterwards just the Wednesday
        // row with price 9 is left.
        post(API + "/add_convenience_outpatient_schedule", List.of(Map.of("hospitalId", 1, "week", 3, "price", 9, "startTime", "09:00", "endTime", "16:00")));
        week = get(API + "/select_convenience_outpatient_schedule?hospitalId=1").getJSONArray("result");
        assertEquals(1, week.size());
        assertEquals(9, week.getJSONObject(0).getIntValue("price"));
        assertEquals(0, get(API + "/select_convenience_outpatient_schedule?hospitalId=2").getJSONArray("result").size());
    }

    @Test
    void theCheckRefusesWhileSomeoneHasBookedForToday() throws Exception {
        // Neither an order of yesterday in state 110 nor one of today in state 160 blocks the
        // edit, so the check still answers code 1.
        order(110, LocalDate.now().minusDays(1));
        order(160, LocalDate.now());
        assertEquals(1, get(API + "/check_convenience_outpatient_schedule?hospitalId=1").getIntValue("code"));

        // An order dated today in state 110 makes the check refuse with code 0, while hospital 2,
        // with no such order, stays editable.
        order(110, LocalDate.now());
        JSONObject refused = get(API + "/check_convenience_outpatient_schedule?hospitalId=1");
        assertEquals(0, refused.getIntValue("code"));
        assertEquals("便民门诊已有人预约，暂不能修改", refused.getString("msg"));
        assertEquals(1, get(API + "/check_convenience_outpatient_schedule?hospitalId=2").getIntValue("code"));
    }
}
