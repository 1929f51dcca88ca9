/*
 * The tests follow one pattern: bind cards through registerOrBindCard and its variants, then read
 * them back through the management, user, log and lookup endpoints and check the data, code or
 * errCode of each reply. bind() sends the same request shape to every bind endpoint. body() builds
 * JSON from alternating keys and values, and get() sends a GET through call().
 */
package com.tormeria.server.controller;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tormeria.server.UcTestBase;

import java.util.List;
import java.util.concurrent.ThreadLocalRandom;

import org.junit.jupiter.api.Test;
import org.springframework.test.web.servlet.request.MockMvcRequestBuilders;
import org.springframework.web.client.RestTemplate;

/**
 * Card binding through CardController, the real MariaDB and the card centre / push stand-ins on 8900.
 * Every test works on its own users and its own organ, whose cards it registers at the card centre.
 */
class CardControllerTest extends UcTestBase {

    /**
     * Every request in this class uses this app code.
     */
    private static final String APP = "LYCITYYS";

    /**
     * JUnit creates a new instance for each test method by default, so each test gets its own
     * organ. That keeps organ-scoped counts such as bindCount and total limited to its own cards.
     */
    private final String organ = "T" + ThreadLocalRandom.current().nextInt(1_000_000_000);

    @Test
    void cardsAreBoundCountedAndListed() throws Exception {
        String user = user();
        // Two different credential numbers give the same user two patients.
        JSONObject card1 = bind("/card/registerOrBindCard", user, credNo(), "13700000001").getJSONObject("data");
        JSONObject card2 = bind("/card/registerOrBindCard", user, credNo(), "13700000001").getJSONObject("data");
        assertEquals(user, card1.getString("userId"));
        assertEquals("0", card1.getString("relation"));

        // Scoped to this test's organ, so exactly one entry comes back, with bindCount 2.
        JSONArray counts = postJson("/card/getCardCount", body("appCode", APP, "organCodes", List.of(organ))).getJSONArray("data");
        assertEquals(1, counts.size());
        assertEquals(2, counts.getJSONObject(0).getIntValue("bindCount"));

        // pageSize 1 returns a single row while total and patientNum still report 2. That row is
        // card2, the later bind.
        JSONObject manage = postJson("/card/getCardListForManage", body("appCode", APP, "organCode", organ, "pageNum", 1, "pageSize", 1)).getJSONObject("data");
        assertEquals(2, manage.getIntValue("total"));
        assertEquals(2, manage.getIntValue("patientNum"));
        assertEquals(card2.getString("cardId"), manage.getJSONArray("list").getJSONObject(0).getString("cardId"));
        // Searching by card1's number narrows total to 1.
        JSONObject searched = postJson("/card/getCardListForManage", body("appCode", APP, "organCode", organ, "pageNum", 1, "pageSize", 10,
                "searchParam", card1.getString("cardNo"))).getJSONObject("data");
        assertEquals(1, searched.getIntValue("total"));

        JSONObject detail = postJson("/card/getCardDetailForManage", body("cardId", card1.getString("cardId"))).getJSONObject("data");
        assertEquals(user, detail.getString("userId"));
        assertEquals(card1.getString("tel"), detail.getString("tel"));
        JSONObject patientDetail = postJson("/card/getCardDetailForPatient", body("cardId", card2.getString("cardId"))).getJSONObject("data");
        assertEquals(card2.getString("cardNo"), patientDetail.getString("cardNo"));
        // An unknown card id is refused with errCode 1130015.
        assertEquals("1130015", postJson("/card/getCardDetailForManage", body("cardId", "none")).getString("errCode"));
    }

    @Test
    void userSideListsShowTheBoundCards() throws Exception {
        String user = user();
        JSONObject card = bind("/card/registerOrBindCard", user, credNo(), "13700000002").getJSONObject("data");
        String patientId = card.getString("patientId");

        JSONArray patients = postJson("/card/getUserCardList", body("userId", user, "organCodes", List.of(organ))).getJSONArray("data");
        assertEquals(1, patients.size());
        assertEquals(patientId, patients.getJSONObject(0).getString("patientId"));
        // count is compared as the string "1".
        assertEquals("1", patients.getJSONObject(0).getString("count"));
        JSONArray bound = postJson("/card/getUserBindPatientInfo", body("userId", user)).getJSONArray("data");
        assertEquals(card.getString("cardNo"), bound.getJSONObject(0).getString("cardNo"));
        // getUserList answers the user ids bound to a patient, here only this user.
        assertEquals(List.of(user), get("/card/getUserList?patientId=" + patientId).getJSONArray("data").toJavaList(String.class));

        // The form-parameter endpoint and the JSON endpoint must return identical arrays for the
        // same user.
        JSONArray form = call(MockMvcRequestBuilders.post("/getCardList").param("userId", user)).getJSONArray("data");
        JSONArray json = postJson("/v2/getCardList", body("userId", user)).getJSONArray("data");
        assertEquals(card.getString("cardId"), form.getJSONObject(0).getString("cardId"));
        assertEquals(form, json);
    }

    @Test
    void unbindWritesTheLogReleasesThePatientAndPushes() throws Exception {
        String user = user();
        // These auth rows give the user a wx openid and an alipay user id, so the pushes checked
        // below can be matched to this user.
        jdbc.update("INSERT INTO uc_wx_auth (user_id, user_type, wx_openid) VALUES (?, 0, ?)", user, "wx-" + user);
        jdbc.update("INSERT INTO uc_alipay_auth (alipay_user_id, user_id, user_type) VALUES (?, ?, 0)", "ali-" + user, user);
        JSONObject card = bind("/card/registerOrBindCard", user, credNo(), "13700000003").getJSONObject("data");
        String cardId = card.getString("cardId");

        JSONObject unbound = postJson("/card/unbindCard", body("appCode", APP, "userId", user, "cardId", cardId));
        assertEquals(card.getString("patientId"), unbound.getJSONObject("data").getString("patientId"));
        // Unbinding the same card a second time is refused with errCode 1130015.
        assertEquals("1130015", postJson("/card/unbindCard", body("appCode", APP, "userId", user, "cardId", cardId)).getString("errCode"));

        JSONArray logs = postJson("/card/getCardLog", body("cardId", cardId)).getJSONArray("data");
        // The log holds exactly two entries, one with operate type 0 and one with type 1.
        assertEquals(2, logs.size());
        assertEquals(List.of(0, 1), logs.stream().map(l -> ((JSONObject) l).getIntValue("operateType")).sorted().toList());
        // After the unbind, the user's patient row has patient_info_status 1 and the user's card
        // list is empty.
        assertEquals(1, jdbc.queryForObject("SELECT patient_info_status FROM uc_patient_info WHERE user_id = ?", Integer.class, user));
        assertEquals(0, postJson("/card/getUserCardList", body("userId", user)).getJSONArray("data").size());

        // The pushes recorded on port 8900 are filtered by this user's ids, so entries from other
        // users never match.
        JSONArray pushes = JSON.parseArray(new RestTemplate().getForObject("http://localhost:8900/usercenter/pushes", String.class));
        assertTrue(pushes.stream().map(JSONObject.class::cast)
                .anyMatch(p -> ("wx-" + user).equals(p.getString("openId")) && "lyt_card_bind".equals(p.getString("templateCode"))));
        assertTrue(pushes.stream().map(JSONObject.class::cast)
                .anyMatch(p -> ("wx-" + user).equals(p.getString("openId")) && "lyt_card_unbind".equals(p.getString("templateCode"))));
        assertTrue(pushes.stream().map(JSONObject.class::cast)
                .anyMatch(p -> ("ali-" + user).equals(p.getString("openId")) && "alipay".equals(p.getString("platform"))));
    }

    @Test
    void updateCardInfoChangesRelationAndGuardian() throws Exception {
        String user = user();
        String cardId = bind("/card/registerOrBindCard", user, credNo(), "13700000004").getJSONObject("data").getString("cardId");

        // Relation "3" is accepted and read back together with the guardian fields.
        JSONObject ok = postJson("/card/updateCardInfo", body("userId", user, "cardId", cardId, "relation", "3", "faceRecognition", "1",
                "guardianName", "监护人", "guardianTel", "13700000009"));
        assertEquals("1", ok.getString("code"));
        JSONObject detail = postJson("/card/getCardDetailForPatient", body("cardId", cardId)).getJSONObject("data");
        assertEquals("3", detail.getString("relation"));
        assertEquals("监护人", detail.getString("guardianName"));

        // Relation "9" fails validation with 1110002. Another user updating this card gets
        // 1130015.
        assertEquals("1110002", postJson("/card/updateCardInfo", body("userId", user, "cardId", cardId, "relation", "9")).getString("errCode"));
        assertEquals("1130015", postJson("/card/updateCardInfo", body("userId", user(), "cardId", cardId, "relation", "1")).getString("errCode"));
    }

    @Test
    void registrationChecksTheIdNumberExceptForPassports() throws Exception {
        String user = user();
        // This credential number is refused by registerOrBindCard with 1130018 but accepted by
        // registerOrBindCardNew. Repeating that bind gives 1130012.
        assertEquals("1130018", bind("/card/registerOrBindCard", user, "E12345678", "13700000005").getString("errCode"));
        JSONObject passport = bind("/card/registerOrBindCardNew", user, "E12345678", "13700000005");
        assertEquals("1", passport.getString("code"));
        assertEquals("1130012", bind("/card/registerOrBindCardNew", user, "E12345678", "13700000005").getString("errCode"));
    }

    @Test
    void bindLimitRefusesASixthPatientUnlessThePhoneIsExempt() throws Exception {
        String user = user();
        // A random eight-digit suffix makes an 11-digit phone number that no earlier run has bound
        // or exempted.
        String phone = "139" + ThreadLocalRandom.current().nextInt(10_000_000, 100_000_000);
        for (int i = 0; i < 5; i++) {
            assertEquals("1", bind("/card/registerOrBindCard", user, credNo(), phone).getString("code"));
        }
        // Five patients under one phone succeed, and the sixth is refused with 1130037.
        assertEquals("1130037", bind("/card/registerOrBindCard", user, credNo(), phone).getString("errCode"));

        // Once the phone is in no_limit_to_bind_card, the sixth bind succeeds.
        jdbc.update("INSERT INTO no_limit_to_bind_card (phone) VALUES (?)", phone);
        assertEquals("1", bind("/card/registerOrBindCard", user, credNo(), phone).getString("code"));
    }

    @Test
    void aCardBoundElsewhereIsRefusedUnlessForced() throws Exception {
        String owner = user();
        String other = user();
        String credNo = credNo();
        JSONObject card = bind("/card/registerOrBindCard", owner, credNo, "13700000006").getJSONObject("data");

        // A second user binding the same credential number is refused with 1130011.
        assertEquals("1130011", bind("/card/registerOrBindCard", other, credNo, "13700000006").getString("errCode"));
        // forceBinding keeps the cardId but moves the patient to the other user. The owner's list
        // becomes empty and the card log grows to three entries.
        JSONObject forced = bind("/card/forceBinding", other, credNo, "13700000006");
        assertEquals(card.getString("cardId"), forced.getJSONObject("data").getString("cardId"));
        assertEquals(List.of(other), get("/card/getUserList?patientId=" + card.getString("patientId")).getJSONArray("data").toJavaList(String.class));
        assertEquals(0, postJson("/v2/getCardList", body("userId", owner)).getJSONArray("data").size());
        assertEquals(3, postJson("/card/getCardLog", body("cardId", card.getString("cardId"))).getJSONArray("data").size());
    }

    @Test
    void cardCentreLookUps() throws Exception {
        String user = user();
        String credNo = credNo();
        JSONObject card = bind("/card/registerOrBindCard", user, credNo, "13700000007").getJSONObject("data");

        // The card can be found by organ plus phone, and by organ plus credential number and name.
        JSONArray byPhone = postJson("/card/bindCardList", body("organCode", organ, "phone", "13700000007")).getJSONArray("data");
        assertEquals(card.getString("cardId"), byPhone.getJSONObject(0).getString("cardId"));
        JSONArray byCred = postJson("/card/hyBindCardList", body("organCode", organ, "credNo", credNo, "patientName", "测试患者")).getJSONArray("data");
        assertEquals(card.getString("cardId"), byCred.getJSONObject(0).getString("cardId"));
        // A new credential number that has no card gives 1130013.
        assertEquals("1130013", postJson("/card/hyBindCardList", body("organCode", organ, "credNo", credNo())).getString("errCode"));

        JSONObject byNo = postJson("/card/getByCardNo", body("userId", user, "cardNo", card.getString("cardNo"))).getJSONObject("data");
        assertEquals(user, byNo.getString("userId"));
        // An unknown card number for this user also gives 1130013.
        assertEquals("1130013", postJson("/card/getByCardNo", body("userId", user, "cardNo", "nothing")).getString("errCode"));
    }

    /**
     * Every bind uses the fixed patient name, so the hyBindCardList lookup above matches on it.
     */
    private JSONObject bind(String path, String user, String credNo, String phone) throws Exception {
        return postJson(path, body("appCode", APP, "userId", user, "organCode", organ, "credNo", credNo, "patientName", "测试患者", "phone", phone));
    }

    private static String user() {
        // "U" followed by a random number below 2^40, fresh for each call.
        return "U" + ThreadLocalRandom.current().nextLong(1L << 40);
    }

    private static String credNo() {
        // Pads a random number below 10^17 to 17 digits and appends "X", giving 18 characters. For
        // example, 42 becomes "00000000000000042X".
        return String.format("%017d", ThreadLocalRandom.current().nextLong(100_000_000_000_000_000L)) + "X";
    }

    /**
     * Reads pairs as key then value, casting each key to String. An odd number of arguments throws
     * ArrayIndexOutOfBoundsException on the last key.
     */
    private static JSONObject body(Object... pairs) {
        JSONObject body = new JSONObject();
        for (int i = 0; i < pairs.length; i += 2) {
            body.put((String) pairs[i], pairs[i + 1]);
        }
        return body;
    }

    /**
     * Sends a plain GET through call(). MockMvcRequestBuilders.get is written out in full inside
     * it because this method has the same name.
     */
    private JSONObject get(String url) throws Exception {
        return call(MockMvcRequestBuilders.get(url));
    }
}
