// Stand-in for the doctor service: doctor details, lists by ids / hospital / department, accounts and services, from registration/data.json.
package stubs.registration;

import com.alibaba.fastjson.JSONObject;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

import java.util.List;
import java.util.stream.Collectors;

import static stubs.registration.RegistrationStubs.first;
import static stubs.registration.RegistrationStubs.in;
import static stubs.registration.RegistrationStubs.success;
import static stubs.registration.RegistrationStubs.where;
import static stubs.registration.RegistrationStubs.without;

@RestController
public class DoctorServiceStub {

    private static final String[] NOT_DETAIL = {"hospitalId", "uuid", "mobileNumber", "services"};

    private static List<JSONObject> details(List<JSONObject> doctors) {
        return doctors.stream().map(d -> without(d, NOT_DETAIL)).collect(Collectors.toList());
    }

    @GetMapping("/api/v1/doctor_detail_info/getdoctordetailinfo")
    public JSONObject getDoctorDetailInfo(@RequestParam("doctorId") Long doctorId) {
        return success(without(first("doctors", "doctorId", doctorId), NOT_DETAIL));
    }

    @PostMapping("/api/v1/doctor_detail_info/getlistbyids")
    public JSONObject getListByIds(@RequestBody List<Long> doctorIds) {
        return success(details(in("doctors", "doctorId", doctorIds)));
    }

    @GetMapping("/api/v1/doctor_detail_info/selectdoctorbyhosanddept")
    public JSONObject selectDoctorByHosAndDept(@RequestParam("hospitalId") Long hospitalId, @RequestParam("deptId") Long deptId) {
        return success(details(where("doctors", "hospitalId", hospitalId).stream()
                .filter(d -> deptId.equals(d.getLong("hospitalDeptId"))).collect(Collectors.toList())));
    }

    @GetMapping("/api/v1/doctor_detail_info/selectbyhospitalid")
    public JSONObject selectByHospitalId(@RequestParam("hospitalId") String hospitalId) {
        return success(details(where("doctors", "hospitalId", hospitalId)));
    }

    @PostMapping("/api/v1/doctor_register_info/getregisterlistbyids")
    public JSONObject getRegisterListByIds(@RequestBody List<Long> doctorIds) {
        return success(in("doctors", "doctorId", doctorIds).stream().map(d -> {
            JSONObject account = new JSONObject();
            account.put("id", d.getLong("doctorId"));
            account.put("uuid", d.getString("uuid"));
            account.put("mobileNumber", d.getString("mobileNumber"));
            return account;
        }).collect(Collectors.toList()));
    }

    @GetMapping("/api/v1/doctor_service_info/getdoctorservicelist")
    public JSONObject getDoctorServiceList(@RequestParam("hospitalId") Long hospitalId, @RequestParam("doctorId") Long doctorId) {
        JSONObject doctor = first("doctors", "doctorId", doctorId);
        boolean inHospital = doctor != null && hospitalId.equals(doctor.getLong("hospitalId"));
        return success(inHospital ? doctor.getJSONArray("services") : List.of());
    }
}
