// Helpers of the stand-ins in stubs.auth: the BaseResponse-shaped answers and the data files.
package stubs.auth;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import org.springframework.core.io.ClassPathResource;
import org.springframework.util.StreamUtils;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;

final class AuthStubs {

    private AuthStubs() {
    }

    static JSONObject success(Object data) {
        JSONObject res = new JSONObject();
        res.put("code", "1");
        res.put("msg", "success");
        res.put("data", data);
        return res;
    }

    /**
     * Unlike BaseResponse.error, which always sets an errCode, this reply carries no errCode or
     * data.
     */
    static JSONObject error(String msg) {
        JSONObject res = new JSONObject();
        res.put("code", "0");
        res.put("msg", msg);
        return res;
    }

    static JSONObject data(String file) {
        try {
            return JSON.parseObject(StreamUtils.copyToString(new ClassPathResource("auth/" + file).getInputStream(), StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
