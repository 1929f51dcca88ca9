/*
 * Handles the login flows: a Shiro login that issues access and refresh tokens, an image captcha
 * that is created and checked through Redis, and sending an SMS code through a remote push
 * endpoint. shiroLogin authenticates the token, loads the account by the principal's phone, signs
 * tokens with secrets from ProjProperties and stores the access token in Redis. getVerCode stores
 * the captcha text under a random key, and verifyVercode later consumes that key. getSms first
 * resolves the app's SMS configuration through getSmsConfig, which reads a Redis cache and falls
 * back to a remote configuration service, then posts the send request.
 */
package com.tormeria.server.loginbusiness;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tormeria.common.pojo.AccountEntity;
import com.tormeria.framework.response.BaseResponse;
import com.tormeria.server.conmon.ProjProperties;
import com.tormeria.server.conmon.enums.ErrorEnum;
import com.tormeria.server.conmon.enums.PushCenterEnums;
import com.tormeria.server.service.AccountService;
import com.tormeria.server.shiro.realm.UserToken;
import com.tormeria.server.token.TokenJson;
import com.tormeria.server.token.TokenUtil;
import com.tormeria.server.util.RandomUtil;
import com.tormeria.server.util.RedisUtil;
import com.tormeria.server.util.VerifyCodeUtil;
import com.tormeria.server.vo.AliSmsSendAuthCodeReqPhone;
import com.tormeria.server.vo.LoginRequestVo;
import com.tormeria.server.vo.SmsConfig;
import com.tormeria.server.vo.SmsSendAuthCodeReqVO;
import com.tormeria.server.vo.SmsSendAuthCodeRspVO;
import com.tormeria.server.vo.VercodeRespVo;

import exception.UserCenterRuntimeException;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Base64;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

import org.apache.shiro.SecurityUtils;
import org.apache.shiro.subject.Subject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Component;
import org.springframework.util.StringUtils;
import org.springframework.web.client.RestTemplate;

@Component
public class LoginProcess {


    private static final Logger log = LoggerFactory.getLogger(LoginProcess.class);


    /**
     * One store shared by three flows: access tokens, captcha texts and cached SMS configurations.
     */
    @Autowired
    protected RedisUtil redisUtil;

    /**
     * Supplies the access and refresh token signing secrets and the domain prefix for both remote
     * calls.
     */
    @Autowired
    ProjProperties projProperties;

    /**
     * Used for both the configuration lookup and the SMS send request.
     */
    @Autowired
    RestTemplate restTemplate;

    @Autowired
    AccountService accountService;


    /**
     * subject.login throws when authentication fails, so the error branch runs only if login
     * returns but the subject is still not authenticated. The principal string is then used as the
     * phone number to load the account.
     */
    public BaseResponse shiroLogin(UserToken token) throws Exception {
        Subject subject = SecurityUtils.getSubject();
        subject.login(token);
        String principal = subject.getPrincipal().toString();
        if (subject.isAuthenticated()) {
            TokenJson tokenJson = new TokenJson();
            LoginRequestVo loginRequestVo = token.getLoginRequestVo();
            // Matching request properties are copied first, so the account id and phone set next
            // override any request values with the same names.
            BeanUtils.copyProperties(loginRequestVo, tokenJson);
            //获取用户信息
            AccountEntity user = accountService.getByPhone(principal, loginRequestVo.getUserType(), loginRequestVo.getAppCode());
            tokenJson.setAccountId(user.getAccountId());
            tokenJson.setAccountNo(user.getMobilePhone());
            //1：pc，2：移动端(app,小程序)，
            tokenJson.setDeviceNumber(loginRequestVo.getLoginType());
            JSONObject object = new JSONObject();
            String accessToken = null;
            // Only login type "2" gets the 30-day lifetime, and any other value, including "1",
            // takes the 12-hour branch. The Redis entry lives as long as the token. It is keyed by
            // account id followed by login type, so account "a1" with type "2" gives key "a12",
            // and each login type keeps its own entry.
            if (loginRequestVo.getLoginType().equals("2")) {
                //移动端默认token有效期为30天
                Long time = 30L;
                accessToken = TokenUtil.gen(tokenJson, projProperties.getAuthTokenAppSecret(), time, TimeUnit.DAYS);
                redisUtil.set(user.getAccountId() + loginRequestVo.getLoginType(), accessToken, time, TimeUnit.DAYS);
            } else {
                //Pc端默认token有效期为12小时
                Long time = 12L;
                accessToken = TokenUtil.gen(tokenJson, projProperties.getAuthTokenAppSecret(), time, TimeUnit.HOURS);
                redisUtil.set(user.getAccountId() + loginRequestVo.getLoginType(), accessToken, time, TimeUnit.HOURS);
            }
            // Status 0 gets an empty refresh token and isActive 0. Any other status gets a 30-day
            // refresh token signed with the separate refresh secret, and isActive 1.
            if (!user.getStatus().equals(0)) {
                // 如果用户没有注销，则返回刷新token
                //刷新token的有效期为30天
                String refreshToken =TokenUtil.gen(tokenJson, projProperties.getRefreshTokenAppSecret(), 30L, TimeUnit.DAYS);
                    object.put("refreshToken", refreshToken);
                    object.put("isActive", 1);

            } else {
                object.put("refreshToken", "");
                object.put("isActive", 0);
            }
            object.put("accountId", user.getAccountId());
            object.put("loginName", user.getLoginName());
            object.put("accessToken", accessToken);
            object.put("mobilePhone", user.getMobilePhone());
            return BaseResponse.success(object);
        } else {
            return BaseResponse.error(ErrorEnum.SYSTEM_ERROR);
        }
    }



    /**
     * 生成验证码
     * @param width   宽
     * @param height  高
     * @return
     */
    public BaseResponse<VercodeRespVo> getVerCode(int width, int height) {

        // If either dimension is 0, both fall back to the default. A request of 0 by 50 becomes
        // 100 by 40, while 120 by 50 is used as given.
        if (width == 0 || height == 0) {
            width = 100;
            height = 40;
        }

        VerifyCodeUtil vc = new VerifyCodeUtil();
        if (height != 0 && width != 0) {
            vc.setHeight(height);
            vc.setWidth(width);
        }

        BufferedImage image = vc.getImage();
        String text = vc.getText();
        //生成一个随机数组成
        String random = RandomUtil.getRandom();

        //将验证码存入reids中
        redisUtil.set("vercode_" + random, text, 10 * 60L);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // A write failure is only logged. The response is still built from whatever bytes reached
        // baos, together with a working key.
        try {
            ImageIO.write(image, "png", baos);
        } catch (IOException e) {
            log.info("获取图文验证码 异常",e.getMessage());
            e.printStackTrace();
        }

        byte[] bytes = baos.toByteArray();
        String pngBase64 = Base64.getEncoder().encodeToString(bytes);

        VercodeRespVo vercodeRespVo = new VercodeRespVo();
        vercodeRespVo.setVercodeKey("vercode_" + random);
        vercodeRespVo.setPng_base64("data:image/jpeg;base64," + pngBase64);
        log.info("获取图文验证码 验证码key:" + "vercode_" + random);
        return BaseResponse.success(vercodeRespVo);
    }

    /**
     * Matching ignores case. The key is deleted on success and on failure, so each captcha allows
     * one attempt. An empty key or value skips the lookup and returns false, and vercode stays the
     * empty string in the log.
     */
    public boolean verifyVercode(String vercodeKey, String vercodeValue) {
        Object vercode = "";
        if (!StringUtils.isEmpty(vercodeKey) && !StringUtils.isEmpty(vercodeValue)) {
            vercode = redisUtil.get(vercodeKey);
            if (vercode != null && vercodeValue.equalsIgnoreCase((String) vercode)) {
                log.info("图文验证通过  入参：{},实际验证码：{}", vercodeValue, vercode);
                redisUtil.del(vercodeKey);
                return true;
            }

        }
        log.info("图文验证不正确入参：{},实际验证码：{}", vercodeValue, vercode);
        redisUtil.del(vercodeKey);
        return false;
    }


    /**
     * 发送短信验证码
     * @return
     */
    public BaseResponse getSms(SmsSendAuthCodeReqVO smsSendAuthCodeReqVO) {
        // Request fields come from the caller's VO first. The sign code and the SMS app code are
        // then overwritten from the app's stored configuration, not taken from the caller.
        AliSmsSendAuthCodeReqPhone params = new AliSmsSendAuthCodeReqPhone();
        BeanUtils.copyProperties(smsSendAuthCodeReqVO,params);
        params.setAppSdkType("ali");
        params.setPhone(smsSendAuthCodeReqVO.getPhone());
        params.setTemplateCode(smsSendAuthCodeReqVO.getTemplateCode());
        // getSmsConfig returns a config without codes when the remote service answers with a
        // non-success code. This check turns that case into PUSH_CONFIG_NULL instead of sending.
        SmsConfig smsConfig = this.getSmsConfig(smsSendAuthCodeReqVO.getAppCode(), PushCenterEnums.PushTypeEnum.SMS.getValue());
        if (smsConfig.getPatientSignCode() == null || smsConfig.getClientCode() == null) {
            log.info("调用医生服务 - 查询推送配置信息 配置为空smsConfig:{}", smsConfig);
            return BaseResponse.error(ErrorEnum.PUSH_CONFIG_NULL);
        }

        params.setSignCode(smsConfig.getPatientSignCode());
        params.setSmsAppCode(smsConfig.getClientCode());
        String baseUrl = projProperties.getTormeriaDomain().concat("/cloud/push/alismsapi/sendAuthCodeWithPhoneV2");
        log.info("调用推送接口URL:{},入参:{}", baseUrl, JSON.toJSONString(params));
        //请求头
        HttpHeaders headers = new HttpHeaders();
        //设置请求头请求数据后台解决中文乱码问题
        headers.set("accept-language", "zh-CN,zh;q=0.9,en;q=0.8");
        HttpEntity<AliSmsSendAuthCodeReqPhone> httpEntity = new HttpEntity<AliSmsSendAuthCodeReqPhone>(params, headers);
        //发送短信验证码
        ResponseEntity<BaseResponse> responseEntity = restTemplate.exchange(baseUrl, HttpMethod.POST, httpEntity, BaseResponse.class);
        log.error("校验短信验证码--响应:" + JSON.toJSONString(responseEntity));
        // The send counts as successful only with HTTP 200, a body and isSuccess true. The data is
        // then serialized and parsed again into SmsSendAuthCodeRspVO.
        if(HttpStatus.OK.equals(responseEntity.getStatusCode()) && responseEntity.getBody() != null) {
            BaseResponse baseResponse = responseEntity.getBody();
            if (baseResponse.isSuccess()) {
                SmsSendAuthCodeRspVO rspvo = JSONObject.parseObject(JSON.toJSONString(baseResponse.getData()), SmsSendAuthCodeRspVO.class);
                return BaseResponse.success(rspvo);
            }
        }
        // The failure text is the remote message when a body exists, and a fixed default
        // otherwise.
        return BaseResponse.error(ErrorEnum.OTHER_SERVICE_ERROR_DEFAULT_CODE, responseEntity.getBody() == null ? "短信发送失败":responseEntity.getBody().getMsg());
    }


    /**
     * The cache key joins "PUSH", the app code, "_" and the type, so app code "A1" with type "sms"
     * gives "PUSHA1_sms". A cached entry is used only if both the client code and the patient sign
     * code are present. A read or parse failure is logged and falls through to the remote lookup.
     */
    private SmsConfig getSmsConfig(String appCode,String type){
        //从缓存中取
        String cacheKey = "PUSH".concat(appCode).concat("_").concat(type);
        try {
            Object sms = redisUtil.get(cacheKey);
            if (sms != null) {
                SmsConfig smsConfig = JSONObject.parseObject((String) sms, SmsConfig.class);
                if (smsConfig.getClientCode() != null && smsConfig.getPatientSignCode() != null) {
                    return smsConfig;
                }
            }
        }catch (Exception e){
            log.info("从缓存中获取sms配置信息 异常{}",e.getMessage());
        }
        // The request body carries only appCode and type. The same object is then filled from the
        // response and returned.
        SmsConfig smsConfig = new SmsConfig();
        smsConfig.setAppCode(appCode);
        smsConfig.setType(type);
        String url = projProperties.getTormeriaDomain().concat("/cloud/doctoruser/configuration/getdetail");
        log.info("调用医生接口URL:{},入参:{}", url, smsConfig);
        BaseResponse baseResponse = restTemplate.postForObject(url,smsConfig, BaseResponse.class);
        // A null response, or a success response without data, throws. A non-success code returns
        // the config with no codes set.
        if (null == baseResponse) {
            log.error("调用医生服务 - 查询推送配置信息 - 返回null");
            throw new UserCenterRuntimeException(ErrorEnum.DOCTOR_SYSTEM_RETURN_NULL);
        }
        String toJSONString = JSON.toJSONString(baseResponse);
        JSONObject responseJson = JSONObject.parseObject(toJSONString);
        log.info("调用医生服务 - 查询推送配置信息 返回 "+toJSONString);
        if (BaseResponse.SUCCESS.equalsIgnoreCase(responseJson.getString("code"))) {
            String data = responseJson.getString("data");
            JSONObject dataJson = JSONObject.parseObject(data);
            if (null == dataJson) {
                throw new UserCenterRuntimeException(ErrorEnum.INVALID_PUSH_PARAMETER);
            }
            // The data's clientCode is itself a JSON string holding clientCode and signCode, and
            // signCode is in turn a JSON string holding doctorCode and patientCode. A non-numeric
            // status makes Integer.valueOf throw NumberFormatException.
            String clientCodeStr = dataJson.getString("clientCode");
            String statusStr = dataJson.getString("status");
            if(statusStr!=null){
                smsConfig.setStatus(Integer.valueOf(statusStr));
            }
            if(clientCodeStr!=null){
                log.info("==========clientCodeStr========"+clientCodeStr);
                JSONObject clientCodeJson = JSONObject.parseObject(clientCodeStr);
                // Codes are read only when the type is "sms". For other types only the status is
                // filled.
                if (PushCenterEnums.PushTypeEnum.SMS.getValue().equalsIgnoreCase(type)
                        &&clientCodeJson!=null) {
                    String clientCode = clientCodeJson.getString("clientCode");
                    smsConfig.setClientCode(clientCode);

                    String signCode = clientCodeJson.getString("signCode");
                    JSONObject signCodeJson = JSONObject.parseObject(signCode);
                    if (signCodeJson != null) {
                        smsConfig.setDoctorSignCode(signCodeJson.getString("doctorCode"));
                        smsConfig.setPatientSignCode(signCodeJson.getString("patientCode"));
                        // The result is cached for 1440 minutes, one day, once signCode parses. An
                        // entry that lacks either code is still stored, but it fails the cache
                        // check above, so the next call fetches it again.
                        redisUtil.set(cacheKey, JSON.toJSONString(smsConfig), 1440L, TimeUnit.MINUTES);
                    }
                }
            }
        }
        return smsConfig;
    }


}
