// Stand-in for the doctor-user configuration service: an app's SMS client and sign codes, from auth/sms-config.json.
package stubs.auth;

import com.alibaba.fastjson.JSONObject;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RestController;

@RestController
public class DoctorUserConfigStub {

    private final JSONObject configs = AuthStubs.data("sms-config.json");

    @PostMapping("/cloud/doctoruser/configuration/getdetail")
    public JSONObject getDetail(@RequestBody JSONObject req) {
        JSONObject config = configs.getJSONObject(req.getString("appCode"));
        if (config == null || !"sms".equals(req.getString("type"))) {
            return AuthStubs.error("推送配置不存在");
        }
        JSONObject signCode = new JSONObject();
        signCode.put("doctorCode", config.getString("doctorCode"));
        signCode.put("patientCode", config.getString("patientCode"));
        JSONObject clientCode = new JSONObject();
        clientCode.put("clientCode", config.getString("clientCode"));
        clientCode.put("signCode", signCode.toJSONString());
        JSONObject data = new JSONObject();
        data.put("appCode", req.getString("appCode"));
        data.put("type", req.getString("type"));
        data.put("status", 1);
        data.put("clientCode", clientCode.toJSONString());
        return AuthStubs.success(data);
    }
}
