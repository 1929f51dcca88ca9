// Stand-in for the pay service (WeChat pay): a billing stand-in. A unified order is kept unpaid and never reported paid;
// a refund of a known trade is accepted and kept. Results reach the registration server only as RabbitInfo messages a
// test (or a person, as the pay service would) publishes to paymentMq100 / paymentMqConvenienceOutpatient.
package stubs.registration;

import com.alibaba.fastjson.JSONObject;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import static stubs.registration.RegistrationStubs.success;

@RestController
public class PayServiceStub {

    private final Map<String, JSONObject> orders = new ConcurrentHashMap<>();
    private final List<JSONObject> refunds = new CopyOnWriteArrayList<>();

    private static JSONObject failure(String msg) {
        JSONObject reply = new JSONObject();
        reply.put("code", 0);
        reply.put("msg", msg);
        return reply;
    }

    /** Keeps the order as NOTPAY and answers the parameters the client would pay with. */
    @PostMapping("/api/v1/wechat_pay/unifiedorder")
    public JSONObject unifiedOrder(@RequestBody JSONObject request, @RequestParam("hospitalId") Long hospitalId) {
        if (request.getString("outTradeNo") == null || request.getString("openid") == null || request.getIntValue("totalFee") <= 0) {
            return failure("outTradeNo, openid and totalFee are required");
        }
        JSONObject order = new JSONObject(request);
        order.put("hospitalId", hospitalId);
        order.put("tradeState", "NOTPAY");
        order.put("prepayId", "wx" + UUID.randomUUID().toString().replace("-", ""));
        orders.put(request.getString("outTradeNo"), order);
        JSONObject pay = new JSONObject();
        pay.put("timeStamp", String.valueOf(System.currentTimeMillis() / 1000));
        pay.put("nonceStr", UUID.randomUUID().toString().replace("-", ""));
        pay.put("package", "prepay_id=" + order.getString("prepayId"));
        pay.put("signType", "MD5");
        pay.put("tradeState", "NOTPAY");
        return success(pay);
    }

    /** Accepts the refund of a trade it placed, for no more than its fee; the result follows as a message. */
    @PostMapping("/api/v1/wechat_pay/refund")
    public JSONObject refund(@RequestBody JSONObject request, @RequestParam("hospitalId") Long hospitalId) {
        JSONObject order = orders.get(request.getString("outTradeNo"));
        if (order == null) {
            return failure("unknown trade " + request.getString("outTradeNo"));
        }
        if (request.getIntValue("refundFee") > order.getIntValue("totalFee")) {
            return failure("refund exceeds the fee");
        }
        JSONObject refund = new JSONObject(request);
        refund.put("hospitalId", hospitalId);
        refunds.add(refund);
        return success("PROCESSING");
    }

    @GetMapping("/stubs/registration/refunds")
    public List<JSONObject> refunds() {
        return refunds;
    }
}
