/*
 * Serves verification codes under /api/verify: an image captcha sized by query parameters, and SMS
 * codes sent to a phone. Both endpoints delegate directly to LoginProcess, which builds the
 * response body. Omitting width and height requests a 100 by 40 image.
 */
package com.tormeria.server.api;

import com.tormeria.framework.response.BaseResponse;
import com.tormeria.server.loginbusiness.LoginProcess;
import com.tormeria.server.vo.SmsSendAuthCodeReqVO;
import com.tormeria.server.vo.VercodeRespVo;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * @Description: 验证码模块
 */
@RestController
@RequestMapping("/api/verify")
public class VerifyCodeController {

    /**
     * The same LoginProcess that AuthController uses for login also produces both kinds of code.
     */
    @Autowired
    private LoginProcess loginProcess;

    /**
     * 获取图形验证码
     */
    @RequestMapping(value = "/getVercode", method = RequestMethod.GET)
    public BaseResponse<VercodeRespVo> getVerifyCode(@RequestParam(value = "width",required = false,defaultValue = "100") int width,
                                         @RequestParam(value = "height",required = false,defaultValue = "40") int height) {
        // 第一步:调用流程,获取图形验证码
        return loginProcess.getVerCode(width,height);
    }

    /**
     * 发送手机短信验证码接口
     */
    @RequestMapping(value = "/sendSms", method = RequestMethod.POST)
    public BaseResponse sendSms(@RequestBody @Validated SmsSendAuthCodeReqVO smsSendAuthCodeReqVO) {
            // The body is checked by @Validated first, so a request that breaks its constraints is
            // rejected by Spring before any SMS is requested.
            return loginProcess.getSms(smsSendAuthCodeReqVO);
    }


}
