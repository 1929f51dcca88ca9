package com.tormeria.server.api;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tormeria.server.util.RedisUtil;
import org.junit.jupiter.api.BeforeAll;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.http.MediaType;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.web.client.RestTemplate;
import stubs.StubsRunner;

import javax.crypto.Cipher;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.spec.X509EncodedKeySpec;
import java.util.Base64;
import java.util.concurrent.ThreadLocalRandom;

import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

/**
 * Runs against the real Redis and the stand-ins (Mongo on 27017, HTTP on 8900); every test makes its own accounts.
 */
@SpringBootTest
@AutoConfigureMockMvc
abstract class AuthTestBase {

    /**
     * Tests read pushed accounts and SMS inboxes from this base URL.
     */
    static final String STUBS = "http://localhost:8900";

    @Autowired
    MockMvc mvc;

    @Autowired
    RedisUtil redisUtil;

    @Value("${rsa.public-key}")
    String publicKey;

    final RestTemplate rest = new RestTemplate();

    @BeforeAll
    static void stubs() throws Exception {
        StubsRunner.start();
    }

    /**
     * Random decimal digits as text, so leading zeros stay; random(3) may give 042.
     */
    static String random(int digits) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < digits; i++) {
            sb.append(ThreadLocalRandom.current().nextInt(10));
        }
        return sb.toString();
    }

    /** Syncs one account through /api/account/insert; its default password is the first 5 chars of the id. */
    JSONObject account(int userType, String appCode) throws Exception {
        JSONObject account = new JSONObject();
        // Ids are acc plus 12 digits, so the default password is acc plus the first two digits.
        account.put("accountId", "acc" + random(12));
        account.put("mobilePhone", "139" + random(8));
        account.put("loginName", "user" + random(8));
        account.put("userType", userType);
        account.put("appCode", appCode);
        account.put("status", 1);
        account.put("delFlag", 1);
        // Posted as a one-element JSON array, the shape /api/account/insert takes.
        call(post("/api/account/insert").content(JSON.toJSONString(new Object[]{account})));
        return account;
    }

    /**
     * Channel code and device number are fixed; accountNo and password may be null, as the WeChat
     * tests pass them.
     */
    JSONObject loginRequest(String loginType, String deviceType, String accountNo, String password, int userType, String appCode) {
        JSONObject req = new JSONObject();
        req.put("appCode", appCode);
        req.put("channelCode", "PATIENT_IOS");
        req.put("loginDeviceType", deviceType);
        req.put("loginDeviceNum", "device-1");
        req.put("loginType", loginType);
        req.put("accountNo", accountNo);
        req.put("password", password);
        req.put("userType", userType);
        return req;
    }

    JSONObject login(JSONObject req) throws Exception {
        return call(post("/api/auth/login").content(req.toJSONString()));
    }

    /**
     * Every request goes as JSON; the body is read as UTF-8 so the Chinese messages compare
     * correctly, and it is parsed whatever the status.
     */
    JSONObject call(org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder request) throws Exception {
        String body = mvc.perform(request.contentType(MediaType.APPLICATION_JSON)).andReturn().getResponse()
                .getContentAsString(StandardCharsets.UTF_8);
        return JSON.parseObject(body);
    }

    JSONObject getJson(String url) throws Exception {
        return call(get(url));
    }

    /** Encrypts as the client does, with the public half of the shipped key pair. */
    String encrypt(String text) throws Exception {
        // Must match RSAUtils.decode: the same transformation, with the public key as plain Base64
        // X.509.
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, KeyFactory.getInstance("RSA")
                .generatePublic(new X509EncodedKeySpec(Base64.getDecoder().decode(publicKey))));
        // The result is Base64 without line breaks.
        return Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
    }

    /** Sends an SMS code through /api/verify/sendSms and reads it from the phone's inbox at the push-centre stand-in. */
    JSONObject sendSms(String phone, String appCode) throws Exception {
        // Always uses template login and user type 2.
        JSONObject req = new JSONObject();
        req.put("appCode", appCode);
        req.put("phone", phone);
        req.put("templateCode", "login");
        req.put("userType", 2);
        JSONObject res = call(post("/api/verify/sendSms").content(req.toJSONString()));
        // The inbox entry holds the code, authKey, template code and params; the API reply is
        // attached under response so callers can check both.
        JSONObject sms = rest.getForObject(STUBS + "/stubs/sms/inbox?phone=" + phone, JSONObject.class);
        sms.put("response", res);
        return sms;
    }
}
