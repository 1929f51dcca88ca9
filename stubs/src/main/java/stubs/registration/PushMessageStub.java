// Stand-in for the push-message service: app push, web push and SMS are logged and kept; GET /stubs/registration/pushes lists them.
package stubs.registration;

import com.alibaba.fastjson.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import static stubs.registration.RegistrationStubs.success;

@RestController
public class PushMessageStub {

    private static final Logger log = LoggerFactory.getLogger(PushMessageStub.class);
    private final List<JSONObject> pushes = new CopyOnWriteArrayList<>();

    private JSONObject keep(String channel, String to, Object message) {
        JSONObject push = new JSONObject();
        push.put("channel", channel);
        push.put("to", to);
        push.put("message", message);
        pushes.add(push);
        log.info("{} push to {}: {}", channel, to, message);
        return success(null);
    }

    @PostMapping("/api/v1/app_push/pushmessagetosomeone")
    public JSONObject pushMessageToSomeone(@RequestBody JSONObject message) {
        return keep("app", message.getString("userId"), message);
    }

    @PostMapping("/api/v1/web_push/business")
    public JSONObject business(@RequestParam("uuid") String uuid, @RequestBody JSONObject message) {
        return keep("web", uuid, message);
    }

    @PostMapping("/api/v1/send_common_msg/doctorscheduleupdatemsg")
    public JSONObject doctorScheduleUpdateMsg(@RequestParam("phones") String phones) {
        return keep("sms", phones, "schedule updated");
    }

    @GetMapping("/stubs/registration/pushes")
    public List<JSONObject> pushes() {
        return pushes;
    }
}
