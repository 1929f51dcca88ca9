// Stand-in for the user service: a user's WeChat bindings (openids), oldest first, from registration/data.json.
package stubs.registration;

import com.alibaba.fastjson.JSONObject;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

import static stubs.registration.RegistrationStubs.success;
import static stubs.registration.RegistrationStubs.where;

@RestController
public class UserServiceStub {

    @GetMapping("/api/v1/user_weixin_relative/getuserweixinrelativebyuserid")
    public JSONObject getUserWeixinRelativeByUserId(@RequestParam("userId") Long userId) {
        return success(where("userWeixinRelatives", "userId", userId));
    }
}
