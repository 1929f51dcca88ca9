// Stand-in for the Alipay open-platform gateway: a plain sign-in (oauth token, user info) that signs its answers RSA2.
package stubs.usercenter;

import com.alibaba.fastjson.JSONObject;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Base64;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

@RestController
public class AlipayGatewayStub {

    private final PrivateKey signKey;
    /** access token -> user id */
    private final Map<String, String> tokens = new ConcurrentHashMap<>();

    public AlipayGatewayStub() throws GeneralSecurityException {
        String key = ((JSONObject) UcStubs.data("alipay.json")).getString("privateKey");
        signKey = KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(Base64.getDecoder().decode(key)));
    }

    /**
     * No sign or app_id of the request is checked here, so an unsigned or wrongly signed call is
     * answered too, unlike the Alipay gateway, which rejects a request whose signature does not
     * verify.
     */
    @PostMapping("/gateway.do")
    public String gateway(@RequestParam Map<String, String> params) throws GeneralSecurityException {
        String method = params.getOrDefault("method", "");
        JSONObject body = new JSONObject(true);
        if ("alipay.system.oauth.token".equals(method) && params.get("code") != null) {
            // the same code always signs in the same user
            String userId = String.format("2088%012d", Math.abs((long) params.get("code").hashCode()));
            String token = "authusrB" + UUID.randomUUID().toString().replace("-", "");
            tokens.put(token, userId);
            body.put("user_id", userId);
            body.put("access_token", token);
            body.put("expires_in", 1296000);
        } else if ("alipay.user.info.share".equals(method) && tokens.containsKey(params.get("auth_token"))) {
            body.put("code", "10000");
            body.put("msg", "Success");
            body.put("user_id", tokens.get(params.get("auth_token")));
        } else {
            body.put("code", "40002");
            body.put("msg", "Invalid Arguments");
            body.put("sub_code", "isv.code-invalid");
            body.put("sub_msg", "授权码code无效");
        }
        String content = body.toJSONString();
        Signature signature = Signature.getInstance("SHA256WithRSA");
        signature.initSign(signKey);
        signature.update(content.getBytes(StandardCharsets.UTF_8));
        String sign = Base64.getEncoder().encodeToString(signature.sign());
        return "{\"" + method.replace('.', '_') + "_response\":" + content + ",\"sign\":\"" + sign + "\"}";
    }
}
