// Stand-in for the map services: the district list (usercenter/districts.json) and the place search (usercenter/places.json).
package stubs.usercenter;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

@RestController
public class MapServiceStub {

    private final JSONArray districts = (JSONArray) UcStubs.data("districts.json");
    private final JSONArray places = (JSONArray) UcStubs.data("places.json");

    @GetMapping("/ws/district/v1/list")
    public JSONObject districtList(@RequestParam(value = "key", required = false) String key) {
        JSONObject res = new JSONObject();
        if (key == null || key.isEmpty()) {
            res.put("status", 311);
            res.put("message", "key格式错误");
            return res;
        }
        res.put("status", 0);
        res.put("message", "query ok");
        res.put("result", districts);
        return res;
    }

    /**
     * The key parameter is never read here, so a request without one still gets results, unlike
     * the place-search web service this imitates, which refuses a missing or invalid key.
     */
    @GetMapping("/v3/place/text")
    public JSONObject placeSearch(@RequestParam Map<String, String> params) {
        String keywords = params.getOrDefault("keywords", "");
        String city = params.get("city");
        boolean cityLimit = "true".equals(params.get("citylimit")) && city != null && !city.isEmpty();
        List<Object> found = places.stream().map(p -> (JSONObject) p)
                .filter(p -> p.getString("name").contains(keywords) || p.getString("address").contains(keywords))
                .filter(p -> !cityLimit || p.getString("cityname").contains(city))
                .collect(Collectors.toList());
        int offset = Integer.parseInt(params.getOrDefault("offset", "20"));
        int page = Math.max(1, Integer.parseInt(params.getOrDefault("page", "1")));
        int from = Math.min(found.size(), (page - 1) * offset);
        JSONObject res = new JSONObject();
        res.put("status", "1");
        res.put("count", String.valueOf(found.size()));
        res.put("pois", found.subList(from, Math.min(found.size(), from + offset)));
        return res;
    }
}
