/*
 * Checks the two time-driven ways a registration order moves on. The payment timer message moves
 * an order still at 110 to 150 and leaves a paid order at 120. The half-day sweeps move orders at
 * 100 or 120 on a past date to 140.
 */
package com.tormeria.server.api;

import com.alibaba.fastjson.JSONObject;
import com.tormeria.server.schedule.RegistrationOrderSchedule;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

import java.time.LocalDate;

import static org.junit.jupiter.api.Assertions.assertEquals;

/** The registration order's payment timer and the half-day sweeps. */
class OrderTimersTest extends OrderTestSupport {

    @Autowired
    RegistrationOrderSchedule schedule;

    @Test
    void anUnpaidRegistrationExpiresWhenItsTimerEnds() throws Exception {
        LocalDate day = TODAY.plusDays(1);
        schedule(1, 101, day, 1, 5);
        JSONObject unpaid = booked(501, 1, 101, day, 1, null);
        JSONObject paid = booked(501, 1, 101, day, 1, 302L);
        payService("paymentMq100", paid.getString("outTradeNo"), 1, true);
        await(() -> state(paid) == 120);

        // Publishing the order numbers straight to delayed.order plays the expired timers without
        // waiting for them to expire; the paid order's timer leaves it at 120.
        rabbitTemplate.convertAndSend("delayed.order", paid.getString("outTradeNo"));
        rabbitTemplate.convertAndSend("delayed.order", unpaid.getString("outTradeNo"));
        await(() -> state(unpaid) == 150);
        assertEquals(120, state(paid));
        assertEquals(150, kept("patient_orders", "outTradeNo", unpaid.getString("outTradeNo")).getIntValue("state"));
        // The closing quote pins where the order number ends inside the JSON text, so a longer
        // number that shares it as a prefix does not match.
        await(() -> kept("pushes", "message", unpaid.getString("outTradeNo") + "\"") != null);
    }

    @Test
    void theSweepsCompleteOnlyOrdersWhoseHalfDayHasPassed() throws Exception {
        LocalDate yesterday = TODAY.minusDays(1);
        LocalDate tomorrow = TODAY.plusDays(1);
        schedule(2, 201, yesterday, 1, 5);
        schedule(2, 201, tomorrow, 1, 5);
        schedule(1, 101, yesterday, 2, 5);
        JSONObject booked = booked(502, 2, 201, yesterday, 1, null);
        JSONObject paid = booked(501, 1, 101, yesterday, 2, null);
        payService("paymentMq100", paid.getString("outTradeNo"), 1, true);
        await(() -> state(paid) == 120);
        JSONObject unpaid = booked(501, 1, 101, yesterday, 2, null);
        JSONObject later = booked(502, 2, 201, tomorrow, 1, null);

        // Both sweeps are called directly. Yesterday counts as past for both half days, while
        // tomorrow's order must stay at 100 and the unpaid order at 110.
        schedule.updateRegistrationOrderStateInAM();
        schedule.updateRegistrationOrderStateInPM();
        assertEquals(140, state(booked));
        assertEquals(140, state(paid));
        assertEquals(110, state(unpaid));
        assertEquals(100, state(later));
        assertEquals(140, kept("patient_orders", "outTradeNo", paid.getString("outTradeNo")).getIntValue("state"));
        // One of user 501's two orders is now at 140, and the count endpoint reports 1.
        assertEquals(1, (int) ok(get(RO + "/select_user_registration_order_count?userId=501")));
    }
}
