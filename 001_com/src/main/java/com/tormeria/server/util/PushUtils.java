/*
 * Sends SMS verification codes through a remote push service, after first fetching the SMS
 * configuration from a remote doctor-user service. getSms builds the request, calls getSmsConfig
 * to fill in the client code and sign code, posts to the push endpoint and turns the reply into a
 * BaseResponse. Both remote URLs come from the configured domain in ProjProperties, and both calls
 * go through the shared RestTemplate. A missing or unusable configuration ends in an error
 * response, while a null reply from the configuration service ends in an exception that leaves
 * getSms.
 */
package com.tormeria.server.util;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tormeria.framework.response.BaseResponse;
import com.tormeria.server.conmon.ProjProperties;
import com.tormeria.server.conmon.enums.ErrorEnum;
import com.tormeria.server.conmon.enums.PushCenterEnums;
import com.tormeria.server.vo.AliSmsSendAuthCodeReqPhone;
import com.tormeria.server.vo.SmsConfig;
import com.tormeria.server.vo.SmsSendAuthCodeReqVO;
import com.tormeria.server.vo.SmsSendAuthCodeRspVO;

import org.apache.shiro.authc.DisabledAccountException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Component;
import org.springframework.web.client.RestTemplate;

/**
 * 统一推送帮助类
 *
 */
@Component
public class PushUtils {

    private static final Logger log = LoggerFactory.getLogger(PushUtils.class);
    @Autowired
    private ProjProperties projProperties;
    /**
     * redis 客户端
     */
    @Autowired
    private RedisUtil redisUtil;

    @Autowired
    RestTemplate restTemplate;

    /**
     * 获取验证码
     * @param smsSendAuthCodeReqVO
     * @return
     */
    public BaseResponse getSms(SmsSendAuthCodeReqVO smsSendAuthCodeReqVO){
        // 封装提交统一推送系统之模型
        AliSmsSendAuthCodeReqPhone params = new AliSmsSendAuthCodeReqPhone();
        params.setAppSdkType("ali");
        params.setPhone(smsSendAuthCodeReqVO.getPhone());
        params.setTemplateCode("czmm");

        // Any exception thrown by getSmsConfig is not caught here and propagates to the caller.
        SmsConfig smsConfig = getSmsConfig("BYH",PushCenterEnums.PushTypeEnum.SMS.getValue());
        // getSmsConfig returns a config without these codes when the service answers with a
        // non-success code or without nested clientCode data, so this check is what turns those
        // cases into PUSH_CONFIG_NULL.
        if (null == smsConfig.getPatientSignCode() || null == smsConfig.getClientCode()) {
            log.error("调用医生服务 - 查询推送配置信息 配置为空smsConfig:{}", smsConfig);
            return BaseResponse.error(ErrorEnum.PUSH_CONFIG_NULL);
        }
        // The patient sign code is used, not the doctor one, for every request sent from here.
        params.setSignCode(smsConfig.getPatientSignCode());
        params.setSmsAppCode(smsConfig.getClientCode());
        params.setUserType(smsSendAuthCodeReqVO.getUserType());
        // The caller's param is passed through unchanged to the push service.
        params.setParams(smsSendAuthCodeReqVO.getParam());
        // 提交统一推送系统
        String baseUrl = projProperties.getTormeriaDomain().concat("/cloud/push/alismsapi/sendAuthCodeWithPhoneV2");
        log.info("调用推送接口URL:{},入参:{}", baseUrl, JSON.toJSONString(params));
        HttpHeaders headers = new HttpHeaders();
        headers.set("accept-language","zh-CN,zh;q=0.9,en;q=0.8");
        HttpEntity<AliSmsSendAuthCodeReqPhone> httpEntity = new HttpEntity<>(params, headers);
        // With RestTemplate's default error handler, 4xx and 5xx replies throw instead of
        // returning, so the checks below see only the other statuses.
        ResponseEntity<BaseResponse> responseEntity = restTemplate.exchange(baseUrl, HttpMethod.POST, httpEntity, BaseResponse.class);
        log.info("校验短信验证码--响应:" + JSON.toJSONString(responseEntity));
        // Success needs a 200 status, a body and a success flag in that body; anything else falls
        // through to the error return.
        if(HttpStatus.OK.equals(responseEntity.getStatusCode()) && responseEntity.getBody() != null){
            BaseResponse response =  responseEntity.getBody();
            if(response.isSuccess()){
                // 序列化成功返回实体
                SmsSendAuthCodeRspVO rspVO = JSONObject.parseObject(JSON.toJSONString(response.getData()), SmsSendAuthCodeRspVO.class);
                return BaseResponse.success(rspVO);
            }
        }
        // When a body exists its message is passed on, covering both a non-200 status and a body
        // that reports failure; without a body the fixed text 短信发送失败 is used.
        return BaseResponse.error(ErrorEnum.OTHER_SERVICE_ERROR_DEFAULT_CODE, responseEntity.getBody() == null ? "短信发送失败" : responseEntity.getBody().getMsg());

    }

    /**
     * 查询推送配置信息 短信、微信 ===>医生服务
     *
     * @param appCode appCode
     * @param type    推送编码 短信 微信 sms  weChat
     * @return SmsConfig
     */

    private SmsConfig getSmsConfig(String appCode, String type) {
        String key = "PUSH".concat(appCode).concat("_").concat(type);
        // The request object is also the result: appCode and type are set now, and the remaining
        // fields are filled only when the reply parses as expected.
        SmsConfig smsConfig = new SmsConfig();
        smsConfig.setAppCode(appCode);
        smsConfig.setType(type);
        String url = projProperties.getTormeriaDomain().concat("/cloud/doctoruser/configuration/getdetail");
        log.info("调用医生接口URL:{},入参:{}", url, smsConfig);
        BaseResponse baseResponse = restTemplate.postForObject(url, smsConfig, BaseResponse.class);
        // A null reply is treated as a hard failure and thrown as a Shiro DisabledAccountException
        // carrying the error message.
        if (null == baseResponse) {
            log.error("调用医生服务 - 查询推送配置信息 - 返回null");
            throw new DisabledAccountException(ErrorEnum.DOCTOR_SYSTEM_RETURN_NULL.getMsg());
        }
        // The reply is written to JSON text and parsed again so its fields can be read by name
        // with getString.
        String toJSONString = JSON.toJSONString(baseResponse);
        JSONObject responseJson = JSONObject.parseObject(toJSONString);
        log.info("调用医生服务 - 查询推送配置信息 返回 " + toJSONString);
        // Only a success code leads to parsing; any other code returns the config with just
        // appCode and type set.
        if (BaseResponse.SUCCESS.equalsIgnoreCase(responseJson.getString("code"))) {
            String data = responseJson.getString("data");
            JSONObject dataJson = JSONObject.parseObject(data);

            // If data parses to null, the config is treated as an invalid push parameter and an
            // exception is thrown.
            if (null == dataJson) {
                throw new DisabledAccountException(ErrorEnum.INVALID_PUSH_PARAMETER.getMsg());
            }

            String clientCodeStr = dataJson.getString("clientCode");
            String statusStr = dataJson.getString("status");
            // Integer.valueOf throws NumberFormatException if status holds non-numeric text.
            if (statusStr != null) {
                smsConfig.setStatus(Integer.valueOf(statusStr));
            }
            if (clientCodeStr != null) {
                log.info("==========clientCodeStr========" + clientCodeStr);
                // The clientCode field holds a nested JSON string, e.g.
                // {"clientCode":"x","signCode":"{...}"}, whose own clientCode is the value copied
                // into the config.
                JSONObject clientCodeJson = JSONObject.parseObject(clientCodeStr);
                // The nested codes are read only for the SMS type; other types keep clientCode and
                // sign codes null.
                if (PushCenterEnums.PushTypeEnum.SMS.getValue().equalsIgnoreCase(type)) {
                    if (clientCodeJson != null) {
                        String clientCode = clientCodeJson.getString("clientCode");
                        smsConfig.setClientCode(clientCode);
                        String signCode = clientCodeJson.getString("signCode");
                        // signCode is a further nested JSON string whose doctorCode and
                        // patientCode keys fill the two sign codes.
                        JSONObject signCodeJson = JSONObject.parseObject(signCode);
                        if (signCodeJson != null) {
                            smsConfig.setDoctorSignCode(signCodeJson.getString("doctorCode"));
                            smsConfig.setPatientSignCode(signCodeJson.getString("patientCode"));
                        }
                    }
                }
            }
        }
        return smsConfig;
    }


}
