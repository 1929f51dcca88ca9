// Stand-in for the patient service's order records: the latest record of each order (by outTradeNo) is kept;
// GET /stubs/registration/patient_orders lists them.
package stubs.registration;

import com.alibaba.fastjson.JSONObject;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RestController;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import static stubs.registration.RegistrationStubs.success;

@RestController
public class PatientOrderStub {

    private final Map<String, JSONObject> orders = new ConcurrentHashMap<>();

    @PostMapping("/api/v1/patient_order/save")
    public JSONObject save(@RequestBody JSONObject order) {
        orders.put(order.getString("outTradeNo"), order);
        return success(1);
    }

    @PostMapping("/api/v1/patient_order/batchsave")
    public JSONObject batchSave(@RequestBody List<JSONObject> list) {
        list.forEach(order -> orders.put(order.getString("outTradeNo"), order));
        return success(list.size());
    }

    @GetMapping("/stubs/registration/patient_orders")
    public Collection<JSONObject> patientOrders() {
        return orders.values();
    }
}
