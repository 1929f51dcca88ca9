/*
 * Produces a WeChat mini-program jump link: getMiniProgramLink gets an access token for the given
 * app code through getWxAccessToken, posts the link parameters to the WeChat generate_urllink
 * endpoint and turns the reply into a BaseResponse. getWxAccessToken first reads the token from
 * Redis under a key built from the app code. Only on a miss does it load that app's id and secret
 * from the applet config table and ask the WeChat token endpoint. When the test-mode setting is
 * on, no remote call is made at all.
 */
package com.tormeria.server.service.impl;

import com.alibaba.fastjson.JSON;
import com.tormeria.framework.response.BaseResponse;
import com.tormeria.framework.utils.HttpUtils;
import com.tormeria.server.config.SettingConfig;
import com.tormeria.server.constants.Constants;
import com.tormeria.server.pojo.entity.UcWxAppletConfigEntity;
import com.tormeria.server.pojo.vo.GetMiniProgramLinkResVo;
import com.tormeria.server.pojo.vo.GetWxAccessTokenRespVo;
import com.tormeria.server.repository.UcWxAppletConfigMapper;
import com.tormeria.server.service.SysConfigService;
import com.tormeria.server.util.HttpClientUtils;
import com.tormeria.server.util.RedisUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class SysConfigServiceImpl implements SysConfigService {
    private static final Logger log = LoggerFactory.getLogger(SysConfigServiceImpl.class);


    @Autowired
    private UcWxAppletConfigMapper ucWxAppletConfigMapper;

    @Autowired
    private RedisUtil redisUtil;

    @Autowired
    SettingConfig settingConfig;

    /**
     * The access token is appended directly as the query value, so it must be fetched before the
     * URL is built.
     */
    private static final String POST_TENCENT_GENERATE_URLLINK = "https://api.weixin.qq.com/wxa/generate_urllink?access_token=";

    @Override
    public BaseResponse<Object> getMiniProgramLink(GetMiniProgramLinkResVo resVo){
        log.info("获取小程序跳转链接请求参数{}", JSON.toJSONString(resVo));
        // In test mode the caller gets a success with no link data, so nothing downstream can rely
        // on a url being present.
        if(settingConfig.getTestMode()){
            log.info("非生产环境,不执行真实的调用");
            return BaseResponse.success();
        }
        try{
            String accessToken = getWxAccessToken(resVo.getAppCode());
            Map params = new HashMap<>();
            params.put("path",resVo.getPath());
            if(Objects.nonNull(resVo.getQuery()))
                params.put("query",resVo.getQuery());
            // expire_type 1 makes the link expire after an interval, here 30, rather than at a
            // fixed time.
            params.put("expire_type",1);
            params.put("expire_interval",30);
            String jsonStr = JSON.toJSONString(params);
            log.info("获取跳转链接,请求参数{}",jsonStr);
            // The helper receives a JSON object parsed back from the logged string, so the logged
            // body is the one sent.
            String res = HttpClientUtils.simplePostJSONInvoke(POST_TENCENT_GENERATE_URLLINK + accessToken, JSON.parseObject(jsonStr));
            log.info("获取跳转链接,返回{}",res);
            Map resMap = (Map)JSON.parse(res);
            // errcode 0, or no errcode, means success, and url_link holds the link. Any other code
            // is passed back to the caller with WeChat's own message and code.
            if(resMap.get("errcode") == null || 0 == (Integer)resMap.get("errcode") ){
                return BaseResponse.success(resMap.get("url_link"));
            }else{
                BaseResponse responseError = BaseResponse.error((String) resMap.get("errmsg"));
                responseError.setErrCode(resMap.get("errcode").toString());
                return responseError;
            }
        }catch (Exception e){
            // Any exception from the token lookup, the HTTP call or parsing the reply is caught
            // here and returned as an error carrying its message, instead of being thrown.
            log.error("短信通知需要获取的小程序跳转链接的统一后端方法异常",e);
            return BaseResponse.error(e.getMessage());
        }
    }

    private String getWxAccessToken(String appCode){
        // Tokens are cached under the prefix plus the app code, and an empty or missing entry
        // leads to a fresh request.
        String accessToken = (String) redisUtil.get(Constants.WX_ACCESS_TOKEN_KEY_PREFIX + appCode);
        if(StringUtils.isEmpty(accessToken)){
            Optional<UcWxAppletConfigEntity> appletConfigOptional = ucWxAppletConfigMapper.selectByAppIdType(appCode);
            if (appletConfigOptional.isPresent()) {
                UcWxAppletConfigEntity ucWxAppletConfigEntity = appletConfigOptional.get();
                Map<String, String> map = new HashMap<>();
                map.put("grant_type", "client_credential");
                map.put("appid", ucWxAppletConfigEntity.getAppletId());
                map.put("secret", ucWxAppletConfigEntity.getAppletSecret());
                String ret = HttpUtils.get("https://api.weixin.qq.com/cgi-bin/token", map);
                // 日志中隐藏 access_token
                log.info("获取微信token返回结果:{}", ret == null ? null : ret.replaceAll("\"access_token\"\\s*:\\s*\"[^\"]*\"", "\"access_token\":\"***\""));
                // On an empty reply, and below on a nonzero errcode, the method returns the value
                // it read from Redis, which is empty or null here because this branch runs only on
                // a cache miss.
                if (StringUtils.isEmpty(ret)) {
                    return accessToken;
                }
                GetWxAccessTokenRespVo getWxAccessTokenRespVo = JSON.parseObject(ret, GetWxAccessTokenRespVo.class);
                if (getWxAccessTokenRespVo.getErrcode() != 0) {
                    log.error("获取微信token失败:{}", getWxAccessTokenRespVo.getErrmsg());
                    return accessToken;
                }
                accessToken = getWxAccessTokenRespVo.getAccess_token();
            }
        }
        return accessToken;
    }
}
