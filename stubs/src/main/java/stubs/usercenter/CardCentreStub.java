// Stand-in for the hospital card centre: card details, look-up and registration of cards, over usercenter/cards.json.
package stubs.usercenter;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RestController;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

@RestController
public class CardCentreStub {

    private final JSONArray cards = (JSONArray) UcStubs.data("cards.json");
    private final AtomicLong sequence = new AtomicLong(System.currentTimeMillis());

    @PostMapping("/card-center/card/getCardDetail")
    public Map<String, Object> getCardDetail(@RequestBody JSONObject req) {
        for (Object card : cards) {
            if (((JSONObject) card).getString("cardId").equals(req.getString("cardId"))) {
                return UcStubs.success(card);
            }
        }
        return UcStubs.error("就诊卡不存在");
    }

    /** Cards matching every non-empty field of the request. */
    @PostMapping("/card-center/card/getCardList")
    public Map<String, Object> getCardList(@RequestBody JSONObject req) {
        List<Object> found = new ArrayList<>();
        synchronized (cards) {
            for (Object card : cards) {
                if (req.keySet().stream().allMatch(key -> req.getString(key) == null || req.getString(key).isEmpty()
                        || req.getString(key).equals(((JSONObject) card).getString(key)))) {
                    found.add(card);
                }
            }
        }
        return UcStubs.success(found);
    }

    /** A new card for a patient (by credNo) at an organ; one card a patient and organ, the patient id kept across organs. */
    @PostMapping("/card-center/card/register")
    public Map<String, Object> register(@RequestBody JSONObject req) {
        if (req.getString("organCode") == null || req.getString("credNo") == null || req.getString("patientName") == null) {
            return UcStubs.error("注册信息不完整");
        }
        synchronized (cards) {
            String patientId = null;
            for (Object o : cards) {
                JSONObject card = (JSONObject) o;
                if (req.getString("credNo").equals(card.getString("credNo"))) {
                    if (req.getString("organCode").equals(card.getString("organCode"))) {
                        return UcStubs.error("该患者在本机构已有就诊卡");
                    }
                    patientId = card.getString("patientId");
                }
            }
            long no = sequence.incrementAndGet();
            JSONObject card = new JSONObject(true);
            card.put("cardId", "C" + no);
            card.put("cardNo", String.valueOf(no));
            card.put("organCode", req.getString("organCode"));
            card.put("patientId", patientId != null ? patientId : "P" + no);
            card.put("patientName", req.getString("patientName"));
            card.put("credNo", req.getString("credNo"));
            card.put("tel", req.getString("tel"));
            cards.add(card);
            return UcStubs.success(card);
        }
    }
}
