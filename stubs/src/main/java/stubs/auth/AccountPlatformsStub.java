// Stand-in for the patient platform and the prescription platform that the auth server pushes accounts to:
// they keep what they are sent (readable with GET for tests).
package stubs.auth;

import com.alibaba.fastjson.JSONObject;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RestController;

import java.util.Collection;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

@RestController
public class AccountPlatformsStub {

    private final Map<String, JSONObject> patientAccounts = new ConcurrentHashMap<>();
    private final Map<String, JSONObject> presAccounts = new ConcurrentHashMap<>();

    @PostMapping("/patient/account/insert")
    public JSONObject patientInsert(@RequestBody JSONObject account) {
        patientAccounts.put(account.getString("accountInfoId"), account);
        return AuthStubs.success(null);
    }

    @GetMapping("/patient/account/insert")
    public Collection<JSONObject> patientAccounts() {
        return patientAccounts.values();
    }

    @PostMapping("/pres/account/insert")
    public JSONObject presInsert(@RequestBody JSONObject account) {
        presAccounts.put(account.getString("id"), account);
        return AuthStubs.success(null);
    }

    @GetMapping("/pres/account/insert")
    public Collection<JSONObject> presAccounts() {
        return presAccounts.values();
    }

    @PostMapping("/pres/account/batchDelete")
    public JSONObject presDelete(@RequestHeader("token") String token, @RequestBody JSONObject req) {
        req.getJSONArray("accountIds").forEach(presAccounts::remove);
        return AuthStubs.success(null);
    }
}
