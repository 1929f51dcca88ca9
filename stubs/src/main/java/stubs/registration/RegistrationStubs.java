// Shared by the stand-ins the registration server calls: their data file and the ResultInfo reply {code, msg, result}.
package stubs.registration;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import org.springframework.core.io.ClassPathResource;

import java.io.IOException;
import java.io.InputStream;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.stream.Collectors;

final class RegistrationStubs {

    static final JSONObject DATA = load();

    private RegistrationStubs() {
    }

    private static JSONObject load() {
        try (InputStream in = new ClassPathResource("registration/data.json").getInputStream()) {
            return JSON.parseObject(in, JSONObject.class);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    static JSONArray list(String name) {
        return DATA.getJSONArray(name);
    }

    /** Rows of the named list whose field equals the value. */
    static List<JSONObject> where(String name, String field, Object value) {
        return in(name, field, value == null ? List.of() : List.of(value));
    }

    /** Rows of the named list whose field is one of the values. */
    static List<JSONObject> in(String name, String field, Collection<?> values) {
        List<String> keys = values.stream().map(String::valueOf).collect(Collectors.toList());
        return list(name).stream().map(o -> (JSONObject) o)
                .filter(row -> keys.contains(row.getString(field))).collect(Collectors.toList());
    }

    static JSONObject first(String name, String field, Object value) {
        List<JSONObject> rows = where(name, field, value);
        return rows.isEmpty() ? null : rows.get(0);
    }

    /** The row without the listed fields. */
    static JSONObject without(JSONObject row, String... fields) {
        if (row == null) {
            return null;
        }
        JSONObject copy = new JSONObject(new LinkedHashMap<>(row));
        for (String field : fields) {
            copy.remove(field);
        }
        return copy;
    }

    static JSONObject success(Object result) {
        JSONObject reply = new JSONObject();
        reply.put("code", 1);
        reply.put("msg", "成功");
        reply.put("result", result);
        return reply;
    }
}
