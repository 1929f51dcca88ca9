// Stand-in for the patient service: patients and the patients each user has bound (per hospital, one default), from registration/data.json.
package stubs.registration;

import com.alibaba.fastjson.JSONObject;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import static stubs.registration.RegistrationStubs.first;
import static stubs.registration.RegistrationStubs.in;
import static stubs.registration.RegistrationStubs.list;
import static stubs.registration.RegistrationStubs.success;
import static stubs.registration.RegistrationStubs.where;

@RestController
public class PatientServiceStub {

    /** The user's bindings in the hospital, in the order they were made. */
    private static List<JSONObject> bindings(Long userId, Long hospitalId) {
        return where("userPatients", "userId", userId).stream()
                .filter(b -> hospitalId.equals(b.getLong("hospitalId"))).collect(Collectors.toList());
    }

    @GetMapping("/api/v1/patient_info/getpatientinfobyid")
    public JSONObject getPatientInfoById(@RequestParam("id") Long id) {
        return success(first("patients", "id", id));
    }

    @GetMapping("/api/v1/patient_info/getdefaultpatientinfobyuseridandhospitalid")
    public JSONObject getDefaultPatientInfo(@RequestParam("userId") Long userId, @RequestParam("hospitalId") Long hospitalId) {
        JSONObject binding = bindings(userId, hospitalId).stream().filter(b -> b.getBooleanValue("isDefault")).findFirst().orElse(null);
        return success(binding == null ? null : first("patients", "id", binding.getLong("patientId")));
    }

    @GetMapping("/api/v1/patient_info/getlastbindpatientinfobyuseridandhospitalid")
    public JSONObject getLastBindPatientInfo(@RequestParam("userId") Long userId, @RequestParam("hospitalId") Long hospitalId) {
        List<JSONObject> bindings = bindings(userId, hospitalId);
        return success(bindings.isEmpty() ? null : first("patients", "id", bindings.get(bindings.size() - 1).getLong("patientId")));
    }

    @GetMapping("/api/v1/patient_info/getpatientinfolist")
    public JSONObject getPatientInfoList(@RequestParam("ids") Long[] ids) {
        return success(in("patients", "id", Arrays.asList(ids)));
    }

    @GetMapping("/api/v1/patient_info/getpatientinfobynameorphonenum")
    public JSONObject getPatientInfoByNameOrPhoneNum(@RequestParam("nameOrPhoneNum") String nameOrPhoneNum) {
        return success(list("patients").stream().map(p -> (JSONObject) p)
                .filter(p -> p.getString("name").contains(nameOrPhoneNum) || nameOrPhoneNum.equals(p.getString("mobileNumber")))
                .collect(Collectors.toList()));
    }

    @GetMapping("/api/v1/patient_user/findlistbyuseridandpatientid")
    public JSONObject findListByUserIdAndPatientId(@RequestParam("userId") Long userId,
                                                   @RequestParam(value = "patientId", required = false) Long patientId) {
        return success(where("userPatients", "userId", userId).stream().map(b -> b.getLong("patientId"))
                .filter(id -> patientId == null || patientId.equals(id)).distinct().collect(Collectors.toList()));
    }
}
