/*
 * Walks convenience-clinic orders through their life: a visit order carries the clinic fee, and
 * once that fee is paid an items order of types 2 is created for the same viewId. States seen
 * here: 100 after creation, 110 after the fee payment, 120 for a new items order, 130 after agree,
 * 140 after refuse or a fee refund, 150 after items payment, 160 after cancel, 170 after expiry,
 * 180 after the refund result. Expiry timers and refund retries are RabbitMQ messages that some
 * tests send directly instead of waiting.
 */
package com.tormeria.server.api;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import org.junit.jupiter.api.Test;

import java.util.List;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

class ExaminationOrderControllerTest extends OrderTestSupport {

    /** Today's clinic of the hospital: fee 8.00, closing at the given time. */
    void clinic(long hospitalId, String endTime) throws Exception {
        // Starting at 00:00 keeps the clinic open now; an endTime of 00:00 means today's clinic is
        // already over, which the refund test uses. The posted list replaces the hospital's whole
        // week.
        ok(post("/api/v1/convenience_outpatient/add_convenience_outpatient_schedule", List.of(Map.of("hospitalId", hospitalId,
                "week", TODAY.getDayOfWeek().getValue(), "price", 8, "startTime", "00:00", "endTime", endTime))));
    }

    /** A visit of the hospital's user (501 in 1, 502 in 2) with two items (30.00 + 12.50), booked and its fee sent to the pay service. */
    JSONObject visit(long hospitalId) throws Exception {
        // The fee goes to the pay service through examination_unified_order, which unplacedVisit
        // leaves out.
        JSONObject order = unplacedVisit(hospitalId);
        ok(post(EO + "/examination_unified_order?id=" + order.getLong("id")));
        return order;
    }

    /** The same visit, its fee not yet sent to the pay service. */
    JSONObject unplacedVisit(long hospitalId) throws Exception {
        // userId 500 + hospitalId picks user 501 or 502; the two items total 30 + 12.50 = 42.50,
        // charged on the items order, while the visit itself costs the clinic fee.
        String viewId = ok(post(EO + "/create_examination_registration_confirm_info", Map.of("userId", 500 + hospitalId, "hospitalId", hospitalId,
                "examinationInfoEntityList", List.of(Map.of("id", 71, "name", "血常规", "price", 30, "types", 1),
                        Map.of("id", 72, "name", "尿常规", "price", 12.5, "types", 1)))));
        return ok(post(EO + "/create_examination_registration_order?viewId=" + viewId));
    }

    JSONObject detail(long id) throws Exception {
        return ok(get(EO + "/get_examination_order_detail?id=" + id));
    }

    /** The items order made for the visit. */
    JSONObject items(JSONObject visit) {
        // The items order shares the visit's viewId; queryForObject throws unless exactly one such
        // row exists, so call this after it appears.
        Long id = jdbc.queryForObject("SELECT id FROM examination_order WHERE types = 2 AND view_id = ?", Long.class, visit.getString("viewId"));
        return new JSONObject(Map.of("id", id, "outTradeNo", jdbc.queryForObject("SELECT out_trade_no FROM examination_order WHERE id = ?", String.class, id)));
    }

    @Test
    void aVisitIsBookedAndItsFeePaymentStarted() throws Exception {
        // Without a clinic slot for today the confirm step is refused with a message.
        assertEquals("今日无便民门诊排班", post(EO + "/create_examination_registration_confirm_info", Map.of("userId", 502, "hospitalId", 2)).getString("msg"));
        clinic(2, "23:59");
        String viewId = ok(post(EO + "/create_examination_registration_confirm_info", Map.of("userId", 502, "hospitalId", 2)));
        JSONObject confirm = ok(get(EO + "/get_examination_registration_confirm_info?viewId=" + viewId));
        // 303 is the patient set for user 502 before any choice; payMoney 8 is the clinic price.
        assertEquals(303, confirm.getIntValue("patientId"));
        assertEquals(8, confirm.getIntValue("payMoney"));
        ok(post(EO + "/update_examination_registration_confirm_info?viewId=" + viewId + "&patientId=302"));
        assertEquals("陈小雨", ((JSONObject) ok(get(EO + "/get_examination_registration_confirm_info?viewId=" + viewId))).getString("patientName"));
        // An unknown patient id is refused, and an unknown viewId is reported as expired on both
        // read and create.
        assertEquals("获取就诊人信息失败", post(EO + "/update_examination_registration_confirm_info?viewId=" + viewId + "&patientId=999").getString("msg"));
        assertEquals("确认信息已过期，请重新挂号", get(EO + "/get_examination_registration_confirm_info?viewId=gone").getString("msg"));
        assertEquals("确认信息已过期，请重新挂号", post(EO + "/create_examination_registration_order?viewId=gone").getString("msg"));

        JSONObject order = ok(post(EO + "/create_examination_registration_order?viewId=" + viewId));
        assertEquals(100, detail(order.getLong("id")).getIntValue("state"));
        // Creating the order starts a timer message whose expiry is 900000 ms, that is 900000 /
        // 60000 = 15 minutes.
        assertEquals("900000", timer("delayed.order.wait", order.getString("outTradeNo")).getMessageProperties().getExpiration());
        JSONObject pay = ok(post(EO + "/examination_unified_order?id=" + order.getLong("id")));
        assertTrue(pay.getString("package").startsWith("prepay_id="));
        // Placing the payment returns the prepay package but leaves the order unpaid at 100.
        assertEquals(100, detail(order.getLong("id")).getIntValue("state"));
    }

    @Test
    void itemsAreOrderedReviewedAndLookedUp() throws Exception {
        clinic(2, "23:59");
        JSONObject visit = visit(2);
        // Creating the items order by hand from the viewId returns its id.
        long items = ((Number) ok(post(EO + "/create_examination_order?viewId=" + visit.getString("viewId")))).longValue();
        JSONObject detail = detail(items);
        // payMoney 42.50 is moved two places to 4250 so the check compares integers.
        assertEquals(List.of(2, 120, 4250), List.of(detail.getIntValue("types"), detail.getIntValue("state"), detail.getBigDecimal("payMoney").movePointRight(2).intValue()));
        assertEquals("血常规/尿常规", detail.getString("examinationNames"));
        assertEquals("[71,72]", detail.getJSONArray("examinationInfoEntityList").stream().map(i -> ((JSONObject) i).getLong("id")).toList().toString().replace(" ", ""));
        // A second call for the same viewId creates nothing and returns null.
        assertNull(ok(post(EO + "/create_examination_order?viewId=" + visit.getString("viewId"))));

        JSONObject page = ok(get(EO + "/get_examination_order_page_list?hospitalId=2&types=2&states=120&pageNum=1&pageSize=10"));
        assertEquals(1, page.getIntValue("total"));
        assertEquals("刘芳", ((JSONArray) page.get("pageData")).getJSONObject(0).getString("patientName"));

        // Agree moves the items order to 130, refuse to 140 and cancel to 160; expiring the visit
        // sets it to 170, so the record filtered by 140,170 holds both orders.
        ok(post(EO + "/batch_agree_examination_order?idList=" + items));
        assertEquals(130, detail(items).getIntValue("state"));
        ok(post(EO + "/batch_refused_examination_order?idList=" + items));
        assertEquals(140, detail(items).getIntValue("state"));
        ok(post(EO + "/expire_examination_order?id=" + visit.getLong("id")));
        JSONArray record = ok(get(EO + "/select_examination_order_payment_record?userId=502&hospitalId=2&states=140,170"));
        assertEquals(2, record.size());
        ok(post(EO + "/cancel_examination_order?id=" + items));
        assertEquals(160, detail(items).getIntValue("state"));
    }

    @Test
    void thePaidFeeOrdersTheItemsAndARefundReleasesThem() throws Exception {
        clinic(2, "23:59");
        JSONObject visit = visit(2);
        String no = visit.getString("outTradeNo");
        // Status 1 on this queue reports the fee paid: the visit goes to 110, both items are
        // stored, and an items order at 120 is created.
        payService("paymentMqConvenienceOutpatient", no, 1, true);
        await(() -> detail(visit.getLong("id")).getIntValue("state") == 110);
        await(() -> jdbc.queryForObject("SELECT COUNT(*) FROM order_examination_info", Integer.class) == 2);
        JSONObject items = items(visit);
        assertEquals(120, detail(items.getLong("id")).getIntValue("state"));

        // The refund request carries the trade number in a parameter named String; refundFee 800
        // is the 8.00 fee in hundredths.
        ok(post(EO + "/agree_refund?String=" + no));
        assertEquals(800, kept("refunds", "outTradeNo", no).getIntValue("refundFee"));
        // Status 2 reports the refund done: the visit goes to 180 and its pending items order to
        // 140.
        payService("paymentMqConvenienceOutpatient", no, 2, true);
        await(() -> detail(visit.getLong("id")).getIntValue("state") == 180);
        assertEquals(140, detail(items.getLong("id")).getIntValue("state"));
    }

    @Test
    void paidItemsFinishAndLeaveNothingToRefund() throws Exception {
        clinic(2, "23:59");
        JSONObject visit = visit(2);
        payService("paymentMqConvenienceOutpatient", visit.getString("outTradeNo"), 1, true);
        await(() -> jdbc.queryForObject("SELECT COUNT(*) FROM examination_order WHERE types = 2", Integer.class) == 1);
        JSONObject items = items(visit);
        ok(post(EO + "/batch_agree_examination_order?idList=" + items.getLong("id")));
        payService("paymentMqConvenienceOutpatient", items.getString("outTradeNo"), 1, true);
        // Once the items order is paid (150), agreeing a refund of the visit sends nothing to the
        // pay service.
        await(() -> detail(items.getLong("id")).getIntValue("state") == 150);

        ok(post(EO + "/agree_refund?String=" + visit.getString("outTradeNo")));
        assertNull(kept("refunds", "outTradeNo", visit.getString("outTradeNo")));
    }

    @Test
    void theFeeIsRefundedWhenTheClinicCloses() throws Exception {
        clinic(1, "23:59");
        JSONObject tonight = visit(1);
        payService("paymentMqConvenienceOutpatient", tonight.getString("outTradeNo"), 1, true);
        await(() -> detail(tonight.getLong("id")).getIntValue("state") == 110);
        // Hospital 2's clinic ends at 00:00, so today's is already over and its paid fee is
        // refunded; hospital 1's closes at 23:59, so its refund is not yet due.
        clinic(2, "00:00");
        JSONObject visit = visit(2);
        payService("paymentMqConvenienceOutpatient", visit.getString("outTradeNo"), 1, true);
        await(() -> kept("refunds", "outTradeNo", visit.getString("outTradeNo")) != null);
        assertNull(kept("refunds", "outTradeNo", tonight.getString("outTradeNo")), "a refund due later does not hold it back");
    }

    @Test
    void aRefusedRefundIsReportedAndItsMessageTriedAgain() throws Exception {
        clinic(2, "23:59");
        JSONObject visit = unplacedVisit(2);
        String no = visit.getString("outTradeNo");
        payService("paymentMqConvenienceOutpatient", no, 1, true);
        await(() -> jdbc.queryForObject("SELECT COUNT(*) FROM examination_order WHERE types = 2", Integer.class) == 1);
        // The visit's fee was never placed with the pay service, so the refund is refused and the
        // pay service's message is returned.
        assertEquals("unknown trade " + no, post(EO + "/agree_refund?String=" + no).getString("msg"));

        // Sending the refund message before the trade exists makes its first attempt fail; the
        // pause lets that attempt happen, and once the order is placed the message tried again
        // succeeds.
        rabbitTemplate.convertAndSend("convenience.outpatient.refund", no);
        Thread.sleep(300);
        ok(post(EO + "/examination_unified_order?id=" + visit.getLong("id")));
        await(() -> kept("refunds", "outTradeNo", no) != null);
    }

    @Test
    void unpaidOrdersExpireWhenTheirTimerEnds() throws Exception {
        clinic(2, "23:59");
        JSONObject unpaid = visit(2);
        JSONObject paid = visit(2);
        payService("paymentMqConvenienceOutpatient", paid.getString("outTradeNo"), 1, true);
        await(() -> jdbc.queryForObject("SELECT COUNT(*) FROM examination_order WHERE types = 2", Integer.class) == 1);
        JSONObject items = items(paid);
        ok(post(EO + "/batch_agree_examination_order?idList=" + items.getLong("id")));

        // Sending straight to delayed.order skips the 15 minute wait: unpaid orders, the agreed
        // items order included, expire to 170, while the paid visit stays at 110.
        rabbitTemplate.convertAndSend("delayed.order", paid.getString("outTradeNo"));
        rabbitTemplate.convertAndSend("delayed.order", items.getString("outTradeNo"));
        rabbitTemplate.convertAndSend("delayed.order", unpaid.getString("outTradeNo"));
        await(() -> detail(unpaid.getLong("id")).getIntValue("state") == 170);
        assertEquals(170, detail(items.getLong("id")).getIntValue("state"));
        assertEquals(110, detail(paid.getLong("id")).getIntValue("state"));
    }
}
