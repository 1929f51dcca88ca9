// Stand-in for the push centre's SMS auth-code API (send a code, verify it), plus the phone's inbox for tests.
package stubs.auth;

import com.alibaba.fastjson.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

import java.security.SecureRandom;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

@RestController
public class PushCentreStub {

    private static final Logger log = LoggerFactory.getLogger(PushCentreStub.class);
    private final SecureRandom random = new SecureRandom();
    /** authKey -> {phone, code, expires} */
    private final Map<String, JSONObject> codes = new ConcurrentHashMap<>();
    /** phone -> last SMS sent to it */
    private final Map<String, JSONObject> inbox = new ConcurrentHashMap<>();

    @PostMapping("/cloud/push/alismsapi/sendAuthCodeWithPhoneV2")
    public JSONObject send(@RequestBody JSONObject req) {
        String phone = req.getString("phone");
        if (phone == null || req.getString("signCode") == null || req.getString("smsAppCode") == null) {
            return AuthStubs.error("手机号、签名和应用编码必填");
        }
        long effTime = req.getLongValue("effTime") > 0 ? req.getLongValue("effTime") : 600000L;
        String code = String.valueOf(100000 + random.nextInt(900000));
        String authKey = UUID.randomUUID().toString().replace("-", "");
        JSONObject sms = new JSONObject();
        sms.put("phone", phone);
        sms.put("code", code);
        sms.put("authKey", authKey);
        sms.put("templateCode", req.getString("templateCode"));
        sms.put("params", req.getJSONObject("params"));
        sms.put("expires", System.currentTimeMillis() + effTime);
        codes.put(authKey, sms);
        inbox.put(phone, sms);
        log.info("SMS [{}] to {}: code {} params {}", req.getString("signCode"), phone, code, req.getJSONObject("params"));
        JSONObject data = new JSONObject();
        data.put("effTime", effTime);
        data.put("authKey", authKey);
        return AuthStubs.success(data);
    }

    @PostMapping("/cloud/push/alismsapi/verifialismsauthcode")
    public JSONObject verify(@RequestBody JSONObject req) {
        JSONObject sms = req.getString("authKey") == null ? null : codes.get(req.getString("authKey"));
        String phone = req.getString("phoneNum");
        if (sms == null || sms.getLongValue("expires") < System.currentTimeMillis()
                || !sms.getString("code").equals(req.getString("authCode"))
                || (phone != null && !phone.isEmpty() && !phone.equals(sms.getString("phone")))) {
            return AuthStubs.error("验证码错误或已失效");
        }
        if ("D".equals(req.getString("operate"))) {
            codes.remove(req.getString("authKey"));
        }
        return AuthStubs.success(null);
    }

    @GetMapping("/stubs/sms/inbox")
    public JSONObject inbox(@RequestParam("phone") String phone) {
        return inbox.get(phone);
    }
}
