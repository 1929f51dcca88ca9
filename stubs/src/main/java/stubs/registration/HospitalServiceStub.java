// Stand-in for the hospital service: hospitals, fee items, online-payment state and first-level departments, from registration/data.json.
package stubs.registration;

import com.alibaba.fastjson.JSONObject;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import static stubs.registration.RegistrationStubs.first;
import static stubs.registration.RegistrationStubs.in;
import static stubs.registration.RegistrationStubs.success;
import static stubs.registration.RegistrationStubs.where;
import static stubs.registration.RegistrationStubs.without;

@RestController
public class HospitalServiceStub {

    @GetMapping("/api/v1/hospital_info/gethospitalinfo")
    public JSONObject getHospitalInfo(@RequestParam("id") Long id) {
        return success(without(first("hospitals", "id", id), "paidServices"));
    }

    @PostMapping("/api/v1/hospital_info/gethospitalinfomap")
    public JSONObject getHospitalInfoMap(@RequestBody List<Long> ids) {
        Map<Long, JSONObject> map = new LinkedHashMap<>();
        in("hospitals", "id", ids).forEach(h -> map.put(h.getLong("id"), without(h, "paidServices")));
        return success(map);
    }

    @GetMapping("/api/v1/hospital_service_info/gethospitalserviceinfo")
    public JSONObject getHospitalServiceInfo(@RequestParam("id") Long id) {
        return success(first("hospitalServices", "id", id));
    }

    @GetMapping("/api/v1/hospital_valid_service/getservicepaystate")
    public JSONObject getServicePayState(@RequestParam("hospitalId") Long hospitalId, @RequestParam("serviceId") String serviceId) {
        JSONObject hospital = first("hospitals", "id", hospitalId);
        JSONObject state = new JSONObject();
        state.put("payState", hospital != null && hospital.getJSONArray("paidServices").contains(serviceId) ? 1 : 0);
        return success(state);
    }

    /** The first-level departments the hospital's doctors belong to. */
    @GetMapping("/api/v1/standard_first_department/gethospitalfirstdepartmentlist")
    public JSONObject getHospitalFirstDepartmentList(@RequestParam("hospitalId") Long hospitalId) {
        List<JSONObject> departments = where("doctors", "hospitalId", hospitalId).stream()
                .map(d -> {
                    JSONObject department = new JSONObject();
                    department.put("id", d.getLong("stdFristDeptId"));
                    department.put("displayName", d.getString("stdFristDeptName"));
                    return department;
                }).distinct().collect(Collectors.toList());
        return success(departments);
    }
}
