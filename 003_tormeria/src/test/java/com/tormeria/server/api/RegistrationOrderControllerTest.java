/*
 * Exercises the registration order endpoints end to end: booking against a doctor's schedule and
 * its refusals, payment and refund, cancellation, lookups, the spreadsheet export and the
 * statistics. Each test schedules its own slots because the tables are emptied before every test.
 * The states seen are 100 right after booking at hospital 2 and 110 at hospital 1. A successful
 * payment message gives 120, a refund request 130, an agreed refund 131 and cancellation 150.
 */
package com.tormeria.server.api;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import org.junit.jupiter.api.Test;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.test.web.servlet.request.MockMvcRequestBuilders;
import org.springframework.web.client.RestTemplate;

import java.io.ByteArrayInputStream;
import java.time.LocalDate;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.StreamSupport;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

class RegistrationOrderControllerTest extends OrderTestSupport {

    static final LocalDate DAY = TODAY.plusDays(1);

    /**
     * Expects a JSON array of orders and keeps their ids in reply order, so comparisons with
     * List.of also check the ordering.
     */
    List<Long> ids(Object list) {
        return ((JSONArray) list).stream().map(o -> ((JSONObject) o).getLong("id")).toList();
    }

    @Test
    void theConfirmRecordIsKeptAndItsPatientChanged() throws Exception {
        String uuid = confirm(501, 1, 101, DAY, 1, null);
        JSONObject record = ok(get(RO + "/getregistrationconfirminfobyconfirminfouuid?confirmInfoUuid=" + uuid));
        // User 501's default patient is 301, used when no patient is given.
        assertEquals(301, record.getIntValue("patientId"));
        assertEquals(DAY.toString(), record.getString("registrationDate"));

        ok(post(RO + "/updateconfirminfopatientinfobyuuid?confirmInfoUuid=" + uuid + "&patientId=302"));
        record = ok(get(RO + "/getregistrationconfirminfobyconfirminfouuid?confirmInfoUuid=" + uuid));
        assertEquals("陈小雨", record.getString("patientName"));
        // The ID card comes back with only its first four and last four characters shown.
        assertEquals("1101********5678", record.getString("idCard"));
        // An unknown confirm uuid gets the same expiry message from the lookup and from booking.
        assertEquals("确认信息已过期，请重新预约", get(RO + "/getregistrationconfirminfobyconfirminfouuid?confirmInfoUuid=gone").getString("msg"));
        assertEquals("确认信息已过期，请重新预约", book("gone").getString("msg"));
    }

    @Test
    void bookingsFillTheScheduleAndTheNextIsRefused() throws Exception {
        schedule(1, 101, DAY, 1, 2);
        JSONObject first = booked(501, 1, 101, DAY, 1, null);
        String no = first.getString("outTradeNo");
        assertEquals(110, first.getIntValue("state"));
        assertTrue(no.endsWith("100"));
        assertEquals(110, kept("patient_orders", "outTradeNo", no).getIntValue("state"));
        // The payment timer waits on delayed.order.wait with an AMQP expiration of 900000 ms,
        // which is 15 minutes.
        assertEquals("900000", timer("delayed.order.wait", no).getMessageProperties().getExpiration());

        // A second booking for the same user and patient is refused while the first is still at
        // 110.
        assertEquals("您已有待支付的订单, 不能重复预约", book(confirm(501, 1, 101, DAY, 1, null)).getString("msg"));
        // A different patient of the same user may book, taking the schedule's second and last
        // slot.
        booked(501, 1, 101, DAY, 1, 302L);
        JSONObject third = book(confirm(501, 1, 101, DAY, 1, 303L));
        assertEquals("预约已满， 请重新预约", third.getString("msg"));
        // Only two rows exist, so refused bookings write nothing to registration_order.
        assertEquals(2, jdbc.queryForObject("SELECT COUNT(*) FROM registration_order", Integer.class));
    }

    @Test
    void aHospitalWithoutOnlinePaymentBooksStraightAway() throws Exception {
        schedule(2, 201, DAY, 2, 3);
        // Hospital 2's booking starts at 100, and a repeat for the same patient gets a different
        // refusal than the one given at 110.
        assertEquals(100, booked(502, 2, 201, DAY, 2, null).getIntValue("state"));
        assertEquals("您已有预约成功的订单, 不能重复预约", book(confirm(502, 2, 201, DAY, 2, null)).getString("msg"));
        // Time type 1 has no slot for this doctor and day, so the booking is refused.
        assertEquals("医生未排班， 请重新预约", book(confirm(502, 2, 201, DAY, 1, null)).getString("msg"));
    }

    @Test
    void paidThroughThePayServiceThenRefunded() throws Exception {
        schedule(1, 101, DAY, 1, 5);
        JSONObject order = booked(501, 1, 101, DAY, 1, null);
        String no = order.getString("outTradeNo");
        // The unified order call returns a prepay package but leaves the order at 110; only the
        // queue message moves it on.
        JSONObject pay = ok(post(RO + "/registration_unified_order?id=" + order.getLong("id")));
        assertTrue(pay.getString("package").startsWith("prepay_id="));
        assertEquals(110, state(order));

        payService("paymentMq100", no, 1, true);
        await(() -> state(order) == 120);
        // The push can become visible after the state change, so it is awaited separately.
        await(() -> kept("pushes", "message", no) != null);
        assertTrue(kept("pushes", "message", no).getJSONObject("message").getString("content").startsWith("您已成功预约张建国医生"));

        // Applying moves 120 to 130. Agreeing records one refund of 5000 with the stub service and
        // moves the order and its patient order copy to 131.
        ok(post(RO + "/apply_refund?id=" + order.getLong("id")));
        assertEquals(130, state(order));
        ok(post(RO + "/agree_refund?id=" + order.getLong("id")));
        assertEquals(5000, kept("refunds", "outTradeNo", no).getIntValue("refundFee"));
        assertEquals(131, state(order));
        assertEquals(131, kept("patient_orders", "outTradeNo", no).getIntValue("state"));
        // A second agreement on an order already at 131 is refused and records no second refund.
        assertEquals("非法订单，退款申请失败", post(RO + "/agree_refund?id=" + order.getLong("id")).getString("msg"));
        assertEquals(1, kept("refunds").stream().filter(r -> no.equals(((JSONObject) r).getString("outTradeNo"))).count());
        // The refund result message, type 2, leaves the order at 131.
        payService("paymentMq100", no, 2, true);
        await(() -> state(order) == 131);
    }

    @Test
    void refundsAndPaymentResultsFollowTheOrderState() throws Exception {
        schedule(1, 101, DAY, 1, 5);
        schedule(1, 101, TODAY.minusDays(1), 1, 5);
        JSONObject unpaid = booked(501, 1, 101, DAY, 1, null);
        // An order at 110 can neither apply for a refund nor be granted one.
        assertEquals("订单已过期， 无法退款", post(RO + "/apply_refund?id=" + unpaid.getLong("id")).getString("msg"));
        assertEquals("非法订单，退款申请失败", post(RO + "/agree_refund?id=" + unpaid.getLong("id")).getString("msg"));

        JSONObject past = booked(501, 1, 101, TODAY.minusDays(1), 1, null);
        // A failed payment message leaves its order at 110, while a successful one is still
        // accepted for a booking dated yesterday.
        payService("paymentMq100", unpaid.getString("outTradeNo"), 1, false);
        payService("paymentMq100", past.getString("outTradeNo"), 1, true);
        await(() -> state(past) == 120);
        assertEquals(110, state(unpaid));
        // Once the booking date has passed, a paid order can no longer apply for a refund.
        assertEquals("订单已过期， 无法退款", post(RO + "/apply_refund?id=" + past.getLong("id")).getString("msg"));
    }

    @Test
    void anOrderIsCancelledByItsState() throws Exception {
        schedule(1, 101, DAY, 1, 5);
        JSONObject order = booked(501, 1, 101, DAY, 1, null);
        // Setting state 150 directly also updates the patient order copy and sends a push.
        ok(post(RO + "/updateregistrationorderstatusbyid?id=" + order.getLong("id") + "&state=150"));
        assertEquals(150, state(order));
        assertEquals(150, kept("patient_orders", "outTradeNo", order.getString("outTradeNo")).getIntValue("state"));
        await(() -> kept("pushes", "message", order.getString("outTradeNo")) != null);
    }

    @Test
    void patientsAndUsersLookUpTheirOrders() throws Exception {
        schedule(1, 101, DAY, 1, 5);
        JSONObject a = booked(501, 1, 101, DAY, 1, null);
        JSONObject b = booked(501, 1, 101, DAY, 1, 302L);
        payService("paymentMq100", b.getString("outTradeNo"), 1, true);
        await(() -> state(b) == 120);

        // The patientId filter narrows the user's orders to b, and the reply also carries the
        // hospital's name.
        Object mine = ok(get(RO + "/getregistrationorderbyuseridandhosidselectivepatientid?userId=501&hospitalId=1&patientId=302"));
        assertEquals(List.of(b.getLong("id")), ids(mine));
        assertEquals("市第一人民医院", ((JSONArray) mine).getJSONObject(0).getString("hospitalName"));
        assertEquals(List.of(a.getLong("id")), ids(ok(get(RO + "/getregistrationorderbyhospitaliddandpatientid?patientId=301&hospitalId=1"))));
        JSONObject one = ok(get(RO + "/getregistrationorderbyid?id=" + a.getLong("id")));
        assertEquals("陈晓东", one.getString("patientName"));
        assertEquals("1101********1234", one.getString("idCard"));
        assertEquals(List.of(b.getLong("id")), ids(ok(get(RO + "/select_registration_order_payment_record?userId=501&hospitalId=1&states=120"))));
        // A states value wrapped in extra SQL text must match no orders rather than widen the
        // filter.
        assertEquals(List.of(), ids(ok(get(RO + "/select_registration_order_payment_record?userId=501&hospitalId=1&states=120) OR (1=1"))));
        assertEquals(1, (int) ok(get(RO + "/select_registration_order_count_by_patient_id?patientId=302")));
        // User 501 has orders only at 110 and 120 here, and the count is 0.
        assertEquals(0, (int) ok(get(RO + "/select_user_registration_order_count?userId=501")));
    }

    @Test
    void theHospitalAdminListsSearchesAndExports() throws Exception {
        schedule(1, 101, DAY, 1, 5);
        JSONObject a = booked(501, 1, 101, DAY, 1, null);
        JSONObject b = booked(501, 1, 101, DAY, 1, 302L);
        payService("paymentMq100", b.getString("outTradeNo"), 1, true);
        await(() -> state(b) == 120);

        // the hospitals each admin may see, as the sign-in service keeps them
        RestTemplate cache = new RestTemplate();
        // Each key maps an admin view id to a hospital id. admin1 sees hospital 1, where both
        // orders are, and admin2 sees hospital 2, where there are none.
        cache.postForObject(stubs + "/api/v1/redis/set?key=auth_web_super_user_hospital_permission_admin1", "1", String.class);
        cache.postForObject(stubs + "/api/v1/redis/set?key=auth_web_super_user_hospital_permission_admin2", "2", String.class);
        // With page size 1 and a total of 2, the first page holds b, the order booked second.
        JSONObject page = ok(get(RO + "/getregistrationorderbysearchparam?userViewId=admin1&pageNum=1&pageSize=1"));
        assertEquals(2, page.getIntValue("total"));
        assertEquals(List.of(b.getLong("id")), ids(page.get("pageData")));
        assertEquals(0, ((JSONObject) ok(get(RO + "/getregistrationorderbysearchparam?userViewId=admin2&pageNum=1&pageSize=1"))).getIntValue("total"));
        // A view id with no cache entry sees no orders.
        assertEquals(0, ((JSONObject) ok(get(RO + "/getregistrationorderbysearchparam?userViewId=nobody&pageNum=1&pageSize=1"))).getIntValue("total"));

        page = ok(get(RO + "/get_doctor_appointment_patientinfo?patientNameOrMobileNumber=13800000301&pageNum=1&pageSize=10"));
        assertEquals(List.of(b.getLong("id")), ids(page.get("pageData")));

        // idList is sent as a repeated request parameter, one value per order id.
        MockHttpServletResponse xls = mvc.perform(MockMvcRequestBuilders.get(RO + "/export_registration_order_by_doctor_id_list")
                .param("idList", a.getString("id"), b.getString("id"))).andReturn().getResponse();
        assertEquals("application/vnd.ms-excel", xls.getContentType());
        Workbook book = WorkbookFactory.create(new ByteArrayInputStream(xls.getContentAsByteArray()));
        // HSSFWorkbook is POI's binary .xls format, so the content and the file name's extension
        // must agree.
        assertTrue(book instanceof HSSFWorkbook && xls.getHeader("Content-Disposition").endsWith(".xls"), "an .xls file holds an .xls workbook");
        Sheet sheet = book.getSheetAt(0);
        // All cells of the first sheet are flattened row by row into one comma-joined string, so
        // the cells of one row appear as a comma-separated run.
        String cells = StreamSupport.stream(sheet.spliterator(), false).flatMap(row -> StreamSupport.stream(row.spliterator(), false))
                .map(Cell::toString).collect(Collectors.joining(","));
        // a's row holds its order number followed by the hospital, department, doctor, patient and
        // the 50.00 fee in consecutive cells; b's row carries the paid label.
        assertTrue(cells.contains(a.getString("outTradeNo") + ",市第一人民医院,心内科,张建国,陈晓东,50.00"), cells);
        assertTrue(cells.contains(b.getString("outTradeNo")) && cells.contains("已支付"), cells);
    }

    @Test
    void doctorsLookUpTheirOrders() throws Exception {
        schedule(2, 201, TODAY, 1, 5);
        schedule(2, 201, DAY, 1, 5);
        // User 502's default patient is 303, which the patient queries below use.
        JSONObject today = booked(502, 2, 201, TODAY, 1, null);
        JSONObject tomorrow = booked(502, 2, 201, DAY, 1, null);
        assertEquals(1, (int) ok(get(RO + "/select_registration_order_by_doctor_id?doctorId=201")));
        assertEquals(2, ids(ok(get(RO + "/retrieve_registration_order_by_doctor_id?doctorId=201"))).size());
        // Page 2 of size 1 holds today's order, so tomorrow's comes first.
        JSONObject page = ok(get(RO + "/retrieve_registration_order_page_by_doctor_id?doctorId=201&pageNum=2&pageSize=1"));
        assertEquals(2, page.getIntValue("total"));
        assertEquals(List.of(today.getLong("id")), ids(page.get("pageData")));
        assertEquals(2, ids(ok(get(RO + "/retrieve_registration_order_by_doctor_id_and_patient_id?doctorId=201&patientId=303"))).size());
        page = ok(get(RO + "/retrieve_registration_order_page_by_doctor_id_and_patient_id?doctorId=201&patientId=303&pageNum=1&pageSize=1"));
        assertEquals(2, page.getIntValue("total"));
        assertEquals(List.of(tomorrow.getLong("id")), ids(page.get("pageData")));
        assertEquals(1, (int) ok(get(RO + "/retrieve_doctor_current_day_registration_order?doctorId=201")));
    }

    @Test
    void statisticsAndChartsCountTheValidOrders() throws Exception {
        schedule(1, 101, TODAY, 1, 5);
        booked(501, 1, 101, TODAY, 1, null);
        booked(501, 1, 101, TODAY, 1, 302L);
        // The third booking is cancelled to 150 and left out of every count below.
        JSONObject cancelled = booked(501, 1, 101, TODAY, 1, 303L);
        ok(post(RO + "/updateregistrationorderstatusbyid?id=" + cancelled.getLong("id") + "&state=150"));
        String yesterday = TODAY.minusDays(1).toString();

        assertEquals(2, (int) ok(get(RO + "/getcurrentdatenewregistrationorderbyhospitalid?hospitalId=1")));
        assertEquals(2, (int) ok(get(RO + "/get_registration_order_by_create_time")));
        JSONObject visits = ((JSONArray) ok(get(RO + "/geteachdoctorvisitingcount?hospitalId=1&startDate=" + TODAY + "&endDate=" + TODAY))).getJSONObject(0);
        assertEquals(101, visits.getIntValue("doctorId"));
        assertEquals(2, visits.getIntValue("visitingNumber"));
        JSONObject radar = ok(get(RO + "/getradarchartofdepbyhospitalid?hospitalId=1"));
        assertEquals("[2]", radar.getString("data"));
        assertEquals("心内科", radar.getJSONArray("indicator").getJSONObject(0).getString("name"));
        JSONObject line = ok(get(RO + "/getlinechartdata?hospitalId=1&startDate=" + yesterday + "&endDate=" + TODAY));
        // There is one value per day from startDate to endDate: 0 for yesterday and 2 for today.
        assertEquals("[0,2]", line.getString("nowDateVisitingNumber"));
        line = ok(get(RO + "/getlinechartdata?hospitalId=1&startDate=" + TODAY + "&endDate=" + TODAY));
        // For a one-day range beforeDateVisitingNumber holds one value, 0.
        assertEquals("[0]", line.getString("beforeDateVisitingNumber"));
        JSONArray created = ok(get(RO + "/get_line_chart_data_by_date_range?startDate=" + yesterday + "&endDate=" + TODAY));
        // The created-date series also has one entry per day, 0 for yesterday and 2 for today.
        assertEquals(List.of(0, 2), created.stream().map(d -> ((JSONObject) d).getIntValue("number")).toList());
        JSONArray departments = ok(get(RO + "/countorder?hospitalId=1&startDate=" + TODAY + "&endDate=" + TODAY));
        // Two department groups come back in a fixed order, the first with 2 and the second with
        // 0.
        assertEquals("[{\"name\":\"内科\",\"value\":2},{\"name\":\"外科\",\"value\":0}]", departments.toJSONString());
    }
}
