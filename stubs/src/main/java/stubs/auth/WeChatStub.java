// Stand-in for WeChat (access token, phone number, jscode2session) and the enterprise-WeChat helper: a plain
// sign-in over the apps, agents and users of auth/wechat.json (a user's code stands for the code WeChat hands the client).
package stubs.auth;

import com.alibaba.fastjson.JSONObject;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

@RestController
public class WeChatStub {

    private final JSONObject wechat = AuthStubs.data("wechat.json");
    /** access token -> appid */
    private final Map<String, String> tokens = new ConcurrentHashMap<>();

    /**
     * Unlike WeChat, this issues tokens without reading grant_type and never lets them lapse;
     * WeChat requires grant_type=client_credential and expires a token after expires_in seconds.
     */
    @GetMapping("/cgi-bin/token")
    public JSONObject token(@RequestParam("appid") String appid, @RequestParam("secret") String secret) {
        if (!secret.equals(wechat.getJSONObject("apps").getString(appid))) {
            return wxError(40125, "invalid appsecret");
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, appid);
        JSONObject res = new JSONObject();
        res.put("access_token", token);
        res.put("expires_in", 7200);
        return res;
    }

    @PostMapping("/wxa/business/getuserphonenumber")
    public JSONObject phoneNumber(@RequestParam("access_token") String accessToken, @RequestBody JSONObject req) {
        String appid = tokens.get(accessToken);
        if (appid == null) {
            return wxError(40001, "invalid credential, access_token is invalid");
        }
        // A user's code works here any number of times, while a code WeChat gives the client can
        // be exchanged only once.
        JSONObject user = wechat.getJSONObject("users").getJSONObject(req.getString("code"));
        if (user == null) {
            return wxError(40029, "invalid code");
        }
        JSONObject watermark = new JSONObject();
        watermark.put("timestamp", System.currentTimeMillis() / 1000);
        watermark.put("appid", appid);
        JSONObject phoneInfo = new JSONObject();
        phoneInfo.put("phoneNumber", user.getString("phone"));
        phoneInfo.put("purePhoneNumber", user.getString("phone"));
        phoneInfo.put("countryCode", "86");
        phoneInfo.put("watermark", watermark);
        JSONObject res = wxError(0, "ok");
        res.put("phone_info", phoneInfo);
        return res;
    }

    /**
     * grant_type is not read here, though WeChat requires it to be authorization_code.
     */
    @GetMapping("/sns/jscode2session")
    public JSONObject jscode2session(@RequestParam("appid") String appid, @RequestParam("secret") String secret,
                                     @RequestParam("js_code") String jsCode) {
        if (!secret.equals(wechat.getJSONObject("apps").getString(appid))) {
            return wxError(40125, "invalid appsecret");
        }
        JSONObject user = wechat.getJSONObject("users").getJSONObject(jsCode);
        if (user == null) {
            return wxError(40029, "invalid code");
        }
        JSONObject res = new JSONObject();
        res.put("openid", user.getString("openid"));
        res.put("session_key", UUID.randomUUID().toString().replace("-", ""));
        return res;
    }

    /** The enterprise-WeChat helper: a member's phone for the code of an agent's app. */
    @PostMapping("/wxent/getUserPhone")
    public JSONObject wxentPhone(@RequestBody JSONObject req) {
        JSONObject user = wechat.getJSONObject("users").getJSONObject(req.getString("code"));
        JSONObject res = new JSONObject();
        if (user == null || !wechat.getJSONArray("agents").contains(req.getString("agentId"))) {
            res.put("code", 500);
            res.put("msg", "invalid code or agentId");
            return res;
        }
        JSONObject data = new JSONObject();
        data.put("sessionKey", UUID.randomUUID().toString().replace("-", ""));
        data.put("phone", user.getString("phone"));
        res.put("code", 200);
        res.put("msg", "成功");
        res.put("data", data);
        return res;
    }

    private static JSONObject wxError(int errcode, String errmsg) {
        JSONObject res = new JSONObject();
        res.put("errcode", errcode);
        res.put("errmsg", errmsg);
        return res;
    }
}
