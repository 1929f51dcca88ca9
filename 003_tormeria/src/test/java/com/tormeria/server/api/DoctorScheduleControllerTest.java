/*
 * Exercises the doctor-schedule endpoints end to end: schedules are posted as weekday and half-day
 * slots, orders are inserted straight into registration_order, and the tests read back place
 * counts, lists, calendars and the pushes recorded by the base class. Half-day type 1 is the
 * morning and 2 the afternoon, as the amNum and pmNum fields show; costId 12 prices a slot at 50
 * and costId 11 at 20. Free places subtract orders in states 100, 110 and 120 but not 150. The at
 * helper moves the JVM default zone to fake the hour and must restore it afterwards.
 */
package com.tormeria.server.api;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import java.time.DayOfWeek;
import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.temporal.TemporalAdjusters;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.Callable;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

class DoctorScheduleControllerTest extends RegistrationTestBase {

    static final String API = "/api/v1/registration/doctorSchedule";
    /** A Monday after today, so the free places do not depend on the hour. */
    final LocalDate monday = LocalDate.now().with(TemporalAdjusters.next(DayOfWeek.MONDAY));

    @BeforeEach
    void clean() {
        clear("doctor_schedule", "registration_order");
    }

    /** Slots of hospital 1, department 1001: {week, type, num, costId} each. */
    JSONObject save(String path, List<Long> doctorIds, int[]... slots) throws Exception {
        JSONArray rows = new JSONArray();
        for (int[] slot : slots) {
            rows.add(Map.of("week", slot[0], "type", slot[1], "num", slot[2], "costId", slot[3]));
        }
        // Every slot in rows applies to each doctor in doctorIds, so two doctors with two slots
        // make four schedule rows, as the first test's result of 4 shows.
        return post(API + path, Map.of("doctorId", doctorIds, "deptId", 1001, "hospitalId", 1, "doctorScheduleRequestVoList", rows));
    }

    /**
     * Inserts a registration order with status 1 and a random UUID trade number, so repeated calls
     * get distinct trade numbers; timeType uses the same 1 and 2 half-day codes as the schedule.
     */
    void order(long doctorId, LocalDate date, int timeType, int state) {
        jdbc.update("INSERT INTO registration_order (user_id, patient_id, hospital_id, doctor_id, registration_date,"
                + " registration_time_type, pay_money, out_trade_no, state, status, create_time, update_time)"
                + " VALUES (501, 301, 1, ?, ?, ?, 50, ?, ?, 1, NOW(), NOW())", doctorId, date, timeType, UUID.randomUUID().toString(), state);
    }

    /** The call made at half past the given hour of today: the clock's zone is moved for it. */
    <T> T at(int hour, Callable<T> call) throws Exception {
        TimeZone zone = TimeZone.getDefault();
        // Computes the offset that makes local wall time read hour:30 today: with UTC now 03:10
        // and hour 11, the gap to 11:30 is 500 minutes, so the zone becomes +08:20; truncation to
        // whole minutes keeps the faked clock within a minute of hour:30.
        long minutes = Duration.between(LocalDateTime.now(ZoneOffset.UTC), LocalDate.now().atTime(hour, 30)).toMinutes();
        // ZoneOffset accepts at most 18 hours either way; a larger gap, possible when the old
        // zone's date is a day off from UTC, makes this throw before the call runs.
        TimeZone.setDefault(TimeZone.getTimeZone(ZoneOffset.ofTotalSeconds((int) minutes * 60)));
        try {
            return call.call();
        } finally {
            // Restoring in finally keeps the shifted zone from leaking into later tests when the
            // call throws or an assertion inside it fails.
            TimeZone.setDefault(zone);
        }
    }

    /**
     * Returns the first entry whose field equals value, or null; equals compares types too, so an
     * int literal matches only a field parsed as Integer.
     */
    JSONObject day(JSONArray days, String field, Object value) {
        return days.stream().map(d -> (JSONObject) d).filter(d -> value.equals(d.get(field))).findFirst().orElse(null);
    }

    @Test
    void savedSchedulesShowInTheAdminListsAndReachTheDoctors() throws Exception {
        // Counts pushes recorded so far so the checks below see only those caused by this save.
        int pushesBefore = kept("pushes").size();
        // Two doctors times two Monday slots give 4 saved rows.
        assertEquals(4, save("/save", List.of(101L, 102L), new int[]{1, 1, 3, 12}, new int[]{1, 2, 2, 11}).getIntValue("result"));

        JSONObject monday101 = get(API + "/getlistbydoctorid?hospitalId=1&doctorId=101").getJSONArray("result").getJSONObject(0);
        assertEquals(3, monday101.getIntValue("amNum"));
        assertEquals(2, monday101.getIntValue("pmNum"));

        JSONObject page = get(API + "/getlistbyhospitalid?hospitalId=1&pageSize=10&pageNum=1").getJSONObject("result");
        assertEquals(2, page.getJSONArray("pageData").size());
        assertEquals(2, get(API + "/getlistbyhospitalid?hospitalId=1&pageSize=1&pageNum=1").getJSONObject("result").getIntValue("total"));
        // The summary joins one label per slot, each followed by a slash, morning before
        // afternoon.
        assertEquals("周一上午/周一下午/", page.getJSONArray("pageData").getJSONObject(0).getString("schedule"));
        assertEquals("内科/心内科", page.getJSONArray("pageData").getJSONObject(0).getString("deptment"));

        JSONObject detailMonday = get(API + "/getDetailDoctorSchedule?hospitalId=1&doctorId=101").getJSONArray("result").getJSONObject(0);
        JSONObject am = detailMonday.getJSONArray("typeEditDoctorScheduleVos").getJSONObject(0).getJSONObject("editDoctorScheduleVo");
        // costId 12 resolves to its cost name and an amount of 50.
        assertEquals("专家门诊", am.getString("costName"));
        assertEquals(50, am.getIntValue("amount"));

        JSONArray all = kept("pushes");
        // Keeps the new pushes that are SMS or carry pushCode 309; expected are app then web for
        // each doctor in turn, then one SMS whose recipient joins both mobile numbers with a comma
        // and space.
        List<JSONObject> sent = all.toJavaList(JSONObject.class).subList(pushesBefore, all.size()).stream()
                .filter(p -> "sms".equals(p.getString("channel")) || p.getJSONObject("message").getIntValue("pushCode") == 309).toList();
        assertEquals(List.of("app", "web", "app", "web", "sms"), sent.stream().map(p -> p.getString("channel")).toList());
        assertEquals("d102", sent.get(3).getString("to"));
        assertEquals("13900000101, 13900000102", sent.get(4).getString("to"));
    }

    @Test
    void anExistingSlotIsSkippedOnSaveAndNamedByTheCheck() throws Exception {
        save("/save", List.of(101L), new int[]{1, 1, 3, 12});
        // Doctor 101 already has the Monday morning slot, so just 102's slot is saved (result 1)
        // and 101 keeps num 3 rather than 5.
        assertEquals(1, save("/save", List.of(101L, 102L), new int[]{1, 1, 5, 12}).getIntValue("result"));

        // Zero num and costId do not stop the check from reporting clashes: both doctors now hold
        // Monday morning and neither holds Tuesday morning, so two entries come back, doctor 101
        // first.
        JSONArray taken = save("/check_doctorschedule", List.of(101L, 102L), new int[]{1, 1, 0, 0}, new int[]{2, 1, 0, 0}).getJSONArray("result");
        assertEquals(2, taken.size());
        assertEquals("张建国", taken.getJSONObject(0).getString("doctorName"));
        assertEquals("李秀兰", taken.getJSONObject(1).getString("doctorName"));
        assertEquals(3, get(API + "/getlistbydoctorid?hospitalId=1&doctorId=101").getJSONArray("result").getJSONObject(0).getIntValue("amNum"));
    }

    @Test
    void editReplacesTheDoctorsScheduleAndOneSlotCanBeAdded() throws Exception {
        save("/save", List.of(101L, 102L), new int[]{1, 1, 3, 12});
        // A slot at hospital 2 for doctor 102, used below to show that editing at hospital 1
        // leaves other hospitals alone.
        post(API + "/savedoctorschedule", Map.of("hospitalId", 2, "deptId", 2001, "doctorId", 102, "week", 4, "type", 1, "num", 6, "costId", 21));
        // Editing replaces doctor 102's hospital 1 slots with Tuesday afternoon, dropping the
        // Monday morning saved above.
        save("/editDoctorSchedule", List.of(102L), new int[]{2, 2, 8, 11});
        // savedoctorschedule adds a single slot next to the edited ones rather than replacing
        // them.
        post(API + "/savedoctorschedule", Map.of("hospitalId", 1, "deptId", 1001, "doctorId", 102, "week", 3, "type", 1, "num", 4, "costId", 12));

        // Indexes 0, 1 and 2 of the list hold Monday, Tuesday and Wednesday.
        JSONArray week = get(API + "/getlistbydoctorid?hospitalId=1&doctorId=102").getJSONArray("result");
        assertEquals(0, week.getJSONObject(0).getIntValue("amNum"));
        assertEquals(8, week.getJSONObject(1).getIntValue("pmNum"));
        assertEquals(4, week.getJSONObject(2).getIntValue("amNum"));
        assertEquals(3, get(API + "/getlistbydoctorid?hospitalId=1&doctorId=101").getJSONArray("result").getJSONObject(0).getIntValue("amNum"));
        // The one-character doctorName filter matches doctor 102, whose summary now lists the
        // edited Tuesday afternoon and the added Wednesday morning.
        assertEquals("周二下午/周三上午/", get(API + "/getlistbyhospitalid?hospitalId=1&pageSize=1&pageNum=1&doctorName=李")
                .getJSONObject("result").getJSONArray("pageData").getJSONObject(0).getString("schedule"));
        assertEquals(6, jdbc.queryForObject("SELECT num FROM doctor_schedule WHERE hospital_id = 2 AND doctor_id = 102", Integer.class), "kept at the other hospital");
        // Doctor 101 has no hospital 2 slots, so the detail result is null rather than an empty
        // list.
        assertNull(get(API + "/getDetailDoctorSchedule?hospitalId=2&doctorId=101").get("result"));
    }

    @Test
    void freePlacesAreTheScheduleLessTheValidOrders() throws Exception {
        save("/save", List.of(101L, 102L), new int[]{1, 1, 3, 12}, new int[]{1, 2, 2, 11});
        // Against the Monday slots (am 3, pm 2 per doctor): 101 gets a morning order in 120 and an
        // afternoon one in 150; 102 gets two afternoon orders in 100 and 110.
        order(101, monday, 1, 120);
        order(101, monday, 2, 150);
        order(102, monday, 2, 100);
        order(102, monday, 2, 110);

        JSONArray doctors = get(API + "/get_doctorschedule_list?deptId=1001&hospitalId=1&registrationDate=" + monday).getJSONArray("result");
        JSONObject d101 = day(doctors, "doctorId", 101);
        JSONObject d102 = day(doctors, "doctorId", 102);
        // 101: morning 3 - 1 = 2, afternoon 2 - 0 = 2 because state 150 is not counted, one order
        // in total; 102: morning 3, afternoon 2 - 2 = 0, two orders in total.
        assertEquals(List.of(2, 2, 1), List.of(d101.getIntValue("amResidueNum"), d101.getIntValue("pmResidueNum"), d101.getIntValue("totaolCount")));
        assertEquals(List.of(3, 0, 2), List.of(d102.getIntValue("amResidueNum"), d102.getIntValue("pmResidueNum"), d102.getIntValue("totaolCount")));
        assertEquals(50, d101.getIntValue("amAmount"));
        assertEquals(20, d101.getIntValue("pmAmount"));

        // type=2 with isReg=1 keeps doctors with a free afternoon place, which leaves 101 since
        // 102's afternoon is full.
        JSONArray afternoonFree = get(API + "/get_doctorschedule_list?deptId=1001&hospitalId=1&registrationDate=" + monday + "&type=2&isReg=1").getJSONArray("result");
        assertEquals(List.of(101), afternoonFree.stream().map(d -> ((JSONObject) d).getIntValue("doctorId")).toList());
        // professionCode 2 keeps doctor 102 alone in this data.
        JSONArray byProfession = get(API + "/get_doctorschedule_list?deptId=1001&hospitalId=1&registrationDate=" + monday + "&professionCode=2").getJSONArray("result");
        assertEquals(List.of(102), byProfession.stream().map(d -> ((JSONObject) d).getIntValue("doctorId")).toList());

        // The calendar starts at the given Monday: entry 0 shows the free places (2 and 2), entry
        // 1 is Tuesday, week 2, with no slot.
        JSONArray calendar = get(API + "/get_doctorschedule_calendar?deptId=1001&hospitalId=1&doctorId=101&registrationDate=" + monday + "&period=2").getJSONArray("result");
        assertEquals(2, calendar.getJSONObject(0).getIntValue("amNum"));
        assertEquals(2, calendar.getJSONObject(0).getIntValue("pmNum"), "a cancelled order frees its place");
        assertEquals(2, calendar.getJSONObject(1).getIntValue("week"));
        assertEquals(0, calendar.getJSONObject(1).getIntValue("amNum"));
        assertEquals(0, get(API + "/get_doctorschedule_calendar?deptId=1001&hospitalId=1&doctorId=102&registrationDate=" + monday + "&period=1")
                .getJSONArray("result").getJSONObject(0).getIntValue("pmNum"), "an unpaid order holds its place");

        // The week view reports the scheduled numbers, 3 and 2, without subtracting orders.
        JSONObject weekDay = day(get(API + "/get_doctorschedule_week?hospitalId=1&doctorId=101").getJSONArray("result"), "week", 1);
        assertEquals(List.of(3, 2), List.of(weekDay.getIntValue("amNum"), weekDay.getIntValue("pmNum")));

        // Two entries, one per Monday slot of 101, dated this week's Monday, which is the chosen
        // Monday minus one week.
        JSONArray currentWeek = get(API + "/retrieve_doctor_current_week_schedule?doctorId=101").getJSONArray("result");
        assertEquals(2, currentWeek.size());
        assertEquals(monday.minusWeeks(1).toString(), currentWeek.getJSONObject(0).getString("scheduleDate"));

        // For 102 the count sums both Monday slots, 3 + 2 = 5, while validRegistration is 1: the
        // state 110 order counts but the state 100 one does not, unlike the free-place count
        // above.
        JSONObject managed = get(API + "/countdoctorschedule?hospitalId=1&doctorId=102&nowDate=" + monday).getJSONArray("result").getJSONObject(0);
        assertEquals(List.of(5, 1, monday.toString()), List.of(managed.getIntValue("num"), managed.getIntValue("validRegistration"), managed.getString("date")));
    }

    @Test
    void todaysStatisticsCountScheduledPlacesAndDoctors() throws Exception {
        // ISO weekday of today, 1 for Monday to 7 for Sunday, so the slots below fall on today.
        int today = LocalDate.now().getDayOfWeek().getValue();
        save("/save", List.of(101L), new int[]{today, 1, 4, 12}, new int[]{today, 2, 6, 11});
        save("/save", List.of(102L), new int[]{today, 2, 1, 11});
        // 101 gets a morning and an afternoon order in state 100, which take places, plus an
        // afternoon order in 150, which does not.
        order(101, LocalDate.now(), 1, 100);
        order(101, LocalDate.now(), 2, 100);
        order(101, LocalDate.now(), 2, 150);

        // Through hour 12 the count takes both half-days: 4 + 6 + 1 - 2 = 9; from 13:00 the
        // morning slot and its order drop out: 6 + 1 - 1 = 6.
        int places = LocalDateTime.now().getHour() <= 12 ? 4 + 6 + 1 - 2 : 6 + 1 - 1;
        assertEquals(places, get(API + "/getremainingsourcecountbyhospitalid?hospitalId=1").getIntValue("result"));
        // Faking 11:30 and 13:30 pins both branches whatever the real hour is.
        assertEquals(4 + 6 + 1 - 2, (int) at(11, () -> get(API + "/getremainingsourcecountbyhospitalid?hospitalId=1").getIntValue("result")));
        assertEquals(6 + 1 - 1, (int) at(13, () -> get(API + "/getremainingsourcecountbyhospitalid?hospitalId=1").getIntValue("result")), "the morning's orders leave the afternoon alone");
        // At 12:30 the list already shows no morning places for 101 while the afternoon keeps 6 -
        // 1 = 5, though the hourly count above still includes the morning during hour 12.
        JSONObject atNoon = day(at(12, () -> get(API + "/get_doctorschedule_list?deptId=1001&hospitalId=1&registrationDate=" + LocalDate.now()).getJSONArray("result")), "doctorId", 101);
        assertEquals(List.of(0, 6 - 1), List.of(atNoon.getIntValue("amResidueNum"), atNoon.getIntValue("pmResidueNum")), "at 12:30 the afternoon is still ahead");
        // Two distinct doctors are scheduled today at hospital 1, each counted once although 101
        // has two slots.
        assertEquals(2, get(API + "/getscheduleofdoctorcountbyhospitalid?hospitalId=1").getIntValue("result"));
        assertEquals(0, get(API + "/getremainingsourcecountbyhospitalid?hospitalId=2").getIntValue("result"));
    }
}
