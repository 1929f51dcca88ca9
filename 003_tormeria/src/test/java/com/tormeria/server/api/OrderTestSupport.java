/*
 * Shared helpers for the order tests: they book registration orders through the API, publish
 * payment results to RabbitMQ queues, and read what the stub service recorded. A booking goes
 * schedule, then confirm, then book, and booked chains the last two and asserts success. State
 * changes driven by queue messages land asynchronously, so tests poll them with await instead of
 * reading them once. Before each test the order and schedule tables are emptied, so counts start
 * from zero.
 */
package com.tormeria.server.api;

import com.alibaba.fastjson.JSONObject;
import com.tormeria.common.model.RabbitInfo;
import org.junit.jupiter.api.BeforeEach;
import org.springframework.amqp.core.Message;
import org.springframework.amqp.rabbit.core.RabbitTemplate;
import org.springframework.beans.factory.annotation.Autowired;

import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.Date;
import java.util.Map;
import java.util.concurrent.Callable;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.fail;

/** Orders booked through the API, the pay service's messages and what the stand-ins kept. */
abstract class OrderTestSupport extends RegistrationTestBase {

    static final String RO = "/api/v1/registration_order";
    static final String EO = "/api/v1/examination_order";
    static final LocalDate TODAY = LocalDate.now();

    @Autowired
    RabbitTemplate rabbitTemplate;

    @BeforeEach
    void cleanOrders() {
        clear("registration_order", "doctor_schedule", "examination_order", "order_examination_info", "convenience_outpatient_service");
    }

    /** The result of a request that must succeed. */
    <T> T ok(JSONObject reply) {
        // The failure message is the whole reply, so the refusal text shows in the test output.
        // The cast to T is unchecked, so a wrong expected type fails only where the caller uses
        // the result.
        assertEquals(1, reply.getIntValue("code"), reply.toJSONString());
        return (T) reply.get("result");
    }

    void schedule(long hospitalId, long doctorId, LocalDate day, int type, int num) throws Exception {
        // week is the ISO day of week of day, 1 for Monday through 7 for Sunday.
        ok(post("/api/v1/registration/doctorSchedule/savedoctorschedule", Map.of("hospitalId", hospitalId, "deptId", 1001,
                "doctorId", doctorId, "week", day.getDayOfWeek().getValue(), "type", type, "num", num, "costId", 12)));
    }

    /** A confirm record of the user's default patient, or of the given patient. */
    String confirm(long userId, long hospitalId, long doctorId, LocalDate day, int type, Long patientId) throws Exception {
        // The record starts with the user's default patient. A given patientId replaces it through
        // a second call before the uuid is returned.
        String uuid = ok(post(RO + "/create_registration_confirm_info", Map.of("userId", userId, "hospitalId", hospitalId,
                "doctorId", doctorId, "doctorName", "张建国", "detailDepId", 1001, "detailDepName", "心内科", "commenDeptId", 1,
                "registrationDate", day.toString(), "registrationTimeType", type, "payMoneUnitYuan", "50.00")));
        if (patientId != null) {
            ok(post(RO + "/updateconfirminfopatientinfobyuuid?confirmInfoUuid=" + uuid + "&patientId=" + patientId));
        }
        return uuid;
    }

    JSONObject book(String uuid) throws Exception {
        // There is no assertion here, so callers can read the refusal message of a booking that
        // must fail.
        return get(RO + "/saveregistrationorder?confirmInfoUuid=" + uuid);
    }

    JSONObject booked(long userId, long hospitalId, long doctorId, LocalDate day, int type, Long patientId) throws Exception {
        return ok(book(confirm(userId, hospitalId, doctorId, day, type, patientId)));
    }

    int state(JSONObject order) throws Exception {
        JSONObject now = ok(get(RO + "/getregistrationorderbyid?id=" + order.getLong("id")));
        return now.getIntValue("state");
    }

    /** What the pay service sends when a payment (type 1) or refund (type 2) ends. */
    void payService(String queue, String outTradeNo, int type, boolean success) {
        RabbitInfo info = new RabbitInfo();
        info.setTradeNo(outTradeNo);
        info.setTransactionId("wx-" + outTradeNo);
        info.setDateTime(new Date());
        info.setTotalFee(5000);
        info.setType(type);
        info.setIsSuccess(success);
        // A bare routing key goes through the default exchange to the queue of that name. totalFee
        // 5000 matches the refund fee that the refund test expects.
        rabbitTemplate.convertAndSend(queue, info);
    }

    static void await(Callable<Boolean> condition) throws Exception {
        // 100 tries 100 ms apart give the condition about 10 seconds before the test fails.
        for (int i = 0; i < 100; i++) {
            if (condition.call()) {
                return;
            }
            Thread.sleep(100);
        }
        fail("condition not met in 10 s");
    }

    JSONObject kept(String what, String field, String text) {
        // String.valueOf turns a nested object into JSON text that can be searched, and a missing
        // field into "null". Of several matches the last is kept, and no match gives null.
        return kept(what).stream().map(o -> (JSONObject) o).filter(o -> String.valueOf(o.get(field)).contains(text))
                .reduce((a, b) -> b).orElse(null);
    }

    /** The timer message of the order, taken from its wait queue. */
    Message timer(String waitQueue, String outTradeNo) {
        // Each receive waits up to 2000 ms and consumes the message it returns, so timers of other
        // orders read before the match are removed. Two quiet seconds end the search with a
        // failure.
        for (Message m; (m = rabbitTemplate.receive(waitQueue, 2000)) != null; ) {
            if (outTradeNo.equals(new String(m.getBody(), StandardCharsets.UTF_8))) {
                return m;
            }
        }
        return fail("no timer for " + outTradeNo);
    }
}
