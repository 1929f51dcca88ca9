// Helpers of the stand-ins in stubs.usercenter: the BaseResponse-shaped answers and the data files.
package stubs.usercenter;

import com.alibaba.fastjson.JSON;
import org.springframework.core.io.ClassPathResource;
import org.springframework.util.StreamUtils;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

final class UcStubs {

    private UcStubs() {
    }

    static Map<String, Object> success(Object data) {
        Map<String, Object> res = new LinkedHashMap<>();
        res.put("code", "1");
        res.put("msg", "success");
        res.put("data", data);
        return res;
    }

    static Map<String, Object> error(String msg) {
        Map<String, Object> res = new LinkedHashMap<>();
        res.put("code", "0");
        res.put("errCode", "9003");
        res.put("msg", msg);
        return res;
    }

    static Object data(String file) {
        try {
            return JSON.parse(StreamUtils.copyToString(new ClassPathResource("usercenter/" + file).getInputStream(), StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
