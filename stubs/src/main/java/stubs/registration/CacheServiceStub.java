// Stand-in for the cache service: string values kept in memory with their expiry (none when no expireSeconds is given).
package stubs.registration;

import com.alibaba.fastjson.JSONObject;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import static stubs.registration.RegistrationStubs.success;

@RestController
public class CacheServiceStub {

    /** Key to {value, expiry in epoch millis or Long.MAX_VALUE}. */
    private final Map<String, Object[]> values = new ConcurrentHashMap<>();

    @PostMapping("/api/v1/redis/set")
    public JSONObject set(@RequestParam("key") String key, @RequestBody String value,
                          @RequestParam(value = "expireSeconds", required = false) Integer expireSeconds) {
        long expiry = expireSeconds == null ? Long.MAX_VALUE : System.currentTimeMillis() + expireSeconds * 1000L;
        values.put(key, new Object[]{value, expiry});
        return success(1);
    }

    @GetMapping("/api/v1/redis/get")
    public JSONObject get(@RequestParam("key") String key) {
        Object[] entry = values.get(key);
        if (entry != null && (long) entry[1] <= System.currentTimeMillis()) {
            values.remove(key);
            entry = null;
        }
        return success(entry == null ? null : entry[0]);
    }

    @PostMapping("/api/v1/redis/del")
    public JSONObject del(@RequestParam("key") String key) {
        return success(values.remove(key) == null ? "0" : "1");
    }
}
