// Stand-in for the push centre's template messages (006's card bind/unbind pushes): client codes by app and type; messages logged and kept, GET /usercenter/pushes lists them.
package stubs.usercenter;

import com.alibaba.fastjson.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RestController;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

@RestController
public class TemplatePushStub {

    private static final Logger log = LoggerFactory.getLogger(TemplatePushStub.class);
    private final List<JSONObject> pushes = new CopyOnWriteArrayList<>();

    /** The client of an app's push type, as a JSON string in clientCode. */
    @PostMapping("/usercenter/push/configuration/getdetail")
    public Map<String, Object> getDetail(@RequestBody JSONObject req) {
        JSONObject clientCode = new JSONObject();
        clientCode.put("clientCode", req.getString("appCode") + "_" + req.getString("type"));
        JSONObject data = new JSONObject();
        data.put("clientCode", clientCode.toJSONString());
        return UcStubs.success(data);
    }

    @PostMapping("/usercenter/push/template/send")
    public Map<String, Object> send(@RequestBody JSONObject message) {
        pushes.add(message);
        log.info("template push to {}: {}", message.getString("openId"), message);
        return UcStubs.success(null);
    }

    @GetMapping("/usercenter/pushes")
    public List<JSONObject> pushes() {
        return pushes;
    }
}
