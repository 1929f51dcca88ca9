// Stand-in for the hospital card centre: card details by card id, over usercenter/cards.json.
package stubs.usercenter;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RestController;

import java.util.Map;

@RestController
public class CardCentreStub {

    private final JSONArray cards = (JSONArray) UcStubs.data("cards.json");

    @PostMapping("/card-center/card/getCardDetail")
    public Map<String, Object> getCardDetail(@RequestBody JSONObject req) {
        for (Object card : cards) {
            if (((JSONObject) card).getString("cardId").equals(req.getString("cardId"))) {
                return UcStubs.success(card);
            }
        }
        return UcStubs.error("就诊卡不存在");
    }
}
