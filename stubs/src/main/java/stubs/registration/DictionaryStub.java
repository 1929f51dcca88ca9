// Stand-in for the dictionary service: entries by type code (300 = relationship to the patient), from registration/data.json.
package stubs.registration;

import com.alibaba.fastjson.JSONObject;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

import static stubs.registration.RegistrationStubs.success;
import static stubs.registration.RegistrationStubs.where;

@RestController
public class DictionaryStub {

    @GetMapping("/api/v1/basic_dict/getlistbytypecode")
    public JSONObject getListByTypeCode(@RequestParam("typeCode") Integer typeCode) {
        return success(where("dicts", "typeCode", typeCode));
    }
}
