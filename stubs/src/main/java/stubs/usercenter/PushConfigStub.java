// Stand-in for the push centre's client configuration (the SMS itself goes to stubs.auth.PushCentreStub).
package stubs.usercenter;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

import java.util.LinkedHashMap;
import java.util.Map;

@RestController
public class PushConfigStub {

    /** The client code of an app's push type and the app's SMS sign code. */
    @GetMapping("/cloud/push/configuration/getSingleClientCode")
    public Map<String, String> getSingleClientCode(@RequestParam("appCode") String appCode, @RequestParam("pushType") String pushType) {
        Map<String, String> config = new LinkedHashMap<>();
        config.put("clientCode", appCode + "_" + pushType.toUpperCase());
        config.put("patientCode", appCode + "_SIGN");
        return config;
    }
}
