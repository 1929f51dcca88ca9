// Stand-in for the chat robot webhook that error alarms are posted to: records them and lists them for tests.
package stubs.usercenter;

import com.alibaba.fastjson.JSONObject;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RestController;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

@RestController
public class AlarmWebhookStub {

    private final List<JSONObject> alarms = new CopyOnWriteArrayList<>();

    @PostMapping("/usercenter/alarm")
    public Map<String, Object> receive(@RequestBody JSONObject message) {
        alarms.add(message);
        return Map.of("errcode", 0, "errmsg", "ok");
    }

    @GetMapping("/usercenter/alarm")
    public List<JSONObject> list() {
        return alarms;
    }
}
