/*
 * Handles mini-program login support. It gets an access token, trades a login code for a session
 * key and open id, and uses that session key to decrypt the encrypted phone-number payload. It
 * also keeps the bindings between open ids and user accounts, and records per-swan-id
 * authorization flags. Calls chain as getPhoneNumber, then getSessionkey, then getAccessToken, and
 * each step passes its error message up inside a BaseResponse instead of throwing. The access
 * token is shared state: it is read from Redis under an app-code key, and on a miss it is fetched
 * and written both to Redis and to the config row.
 */
package com.tormeria.server.service.impl;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tormeria.server.conmon.enums.ErrorEnum;
import com.tormeria.common.pojo.login.UcWxAuthRespVo;
import com.tormeria.common.pojo.login.WxBindingReqVo;
import com.tormeria.common.pojo.vo.BaiduEmpowerResVo;
import com.tormeria.common.pojo.vo.GetBdEmpowerReqVo;
import com.tormeria.common.pojo.vo.GetWxOpenidReqVO;
import com.tormeria.common.pojo.vo.GetWxOpenidRespVO;
import com.tormeria.framework.response.BaseResponse;
import com.tormeria.server.config.ProjProperties;
import com.tormeria.server.enums.WxAuthEnums;
import com.tormeria.server.pojo.bo.BaiduLoginDTO;
import com.tormeria.server.pojo.entity.UcBaiduConfigEntity;
import com.tormeria.server.pojo.entity.UcBaiduEmpowerConfigEntity;
import com.tormeria.server.pojo.entity.UcWxAuthEntity;
import com.tormeria.server.repository.BaiduConfigMapper;
import com.tormeria.server.repository.UcBaiduEmpowerMapper;
import com.tormeria.server.repository.UcBdAuthMapper;
import com.tormeria.server.service.BaiduAuthService;
import com.tormeria.server.service.BaseService;
import com.tormeria.server.util.BaiduUtil;
import com.tormeria.server.util.HttpKit;
import com.tormeria.server.util.RedisUtil;
import com.tormeria.server.util.WXLabelUtil;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.TimeUnit;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.stereotype.Service;
import org.springframework.util.StringUtils;

/**
 * @description 百度授权Serviceimpl
 */
@Service
public class BaiduAuthServiceImpl extends BaseService implements BaiduAuthService {

    private static final Logger log = LoggerFactory.getLogger(BaiduAuthServiceImpl.class);

    /**
     * Auth-binding table access, queried by open id and by user id in bdBinding.
     */
    @Autowired
    protected UcBdAuthMapper ucBdAuthMapper;

    @Autowired
    private BaiduConfigMapper baiduConfigMapper;

    @Autowired
    private UcBaiduEmpowerMapper ucBaiduEmpowerMapper;

    /**
     * Only writes the fetched access token with its 29-day expiry; reads of that same key go
     * through redisUtil.
     */
    @Resource
    private RedisTemplate redisTemplate;

    /**
     * Supplies the token, session-key and swan-id mapping endpoint URLs, plus the app id and
     * secret handed to the background call in bdBinding.
     */
    @Autowired
    protected ProjProperties projProperties;

    @Autowired
    private RedisUtil redisUtil;


    /**
     * Rejects an empty encrypdata, ivdata or code before any remote call; appCode and unionId are
     * not checked here. The result is the session DTO from getSessionkey with the decrypted phone
     * number added.
     */
    @Override
    public BaseResponse<BaiduLoginDTO> getPhoneNumber(String encrypdata, String ivdata, String code, String appCode,
                                                      String unionId) {
        log.info("获取百度手机号 [入参]encrypdata: {}, ivdata: {}, sessionId: {}", encrypdata, ivdata, code);
        if (StringUtils.isEmpty(encrypdata) || StringUtils.isEmpty(ivdata) || StringUtils.isEmpty(code)) {
            return BaseResponse.error(ErrorEnum.INVALID_PARAMETER);
        }
        String sessionkey = null;
        BaseResponse<BaiduLoginDTO> sessionkeyRes = getSessionkey(code, appCode);
        if (!sessionkeyRes.isSuccess()) {
            log.error("百度获取sessionkey 失败=={}", sessionkeyRes.getMsg());
            return BaseResponse.error(sessionkeyRes.getMsg());
        }
        // The config row is loaded here too, separately from getAccessToken, because its app key
        // goes into the mapping request.
        UcBaiduConfigEntity baiduConfigEntity = baiduConfigMapper.getByAppCode(appCode);
        if (null == baiduConfigEntity) {
            return BaseResponse.error("获取数据库配置失败");
        }
        try {
            Map<String, String> swanOpenAdd = new HashMap<>();
            swanOpenAdd.put("openid", sessionkeyRes.getData().getOpenId());
            swanOpenAdd.put("swanid", unionId);
            swanOpenAdd.put("app_code", baiduConfigEntity.getAppKey());
            // The open-id to swan-id mapping must return a non-empty JSON body with a data field
            // before decryption is tried, so a failed mapping call aborts the phone lookup.
            String swanOpenAddResult = HttpKit.jsonPost(projProperties.getSwanOpenAdd(), JSONObject.toJSONString(swanOpenAdd));
            log.info("调用百度swanid 和 openid 映射关系接口OUT" + swanOpenAddResult);
            JSONObject swanOpenAddJsonObject = JSONObject.parseObject(swanOpenAddResult);
            if (swanOpenAddJsonObject == null || swanOpenAddJsonObject.isEmpty() || null == swanOpenAddJsonObject.get("data")) {
                log.info("调用百度swanid 和 openid 映射关系接口失败");
                return BaseResponse.error(ErrorEnum.BD_GET_PHONE_FAILED);
            }
            sessionkey = sessionkeyRes.getData().getSessionKey();
            // Decryption uses the session key from the same code exchange, and the plaintext must
            // be JSON containing a mobile field.
            String result = new BaiduUtil().decrypt(encrypdata, sessionkey, ivdata);

            JSONObject jsonObject = JSONObject.parseObject(result);
            if (jsonObject == null || jsonObject.isEmpty() || null == jsonObject.get("mobile")) {
                log.info("获取微信小程序手机号 jsonObject.isEmpty");
                return BaseResponse.error(ErrorEnum.BD_GET_PHONE_FAILED);
            }
            // A mobile value that is not a String throws ClassCastException here, which the catch
            // below turns into BD_GET_PHONE_FAILED.
            String phoneNumber = (String) jsonObject.get("mobile");

            // Reusing the session DTO means the response carries openId, sessionKey and
            // phoneNumber together.
            BaiduLoginDTO baiduLoginDTO = sessionkeyRes.getData();
            baiduLoginDTO.setPhoneNumber(phoneNumber);
            return BaseResponse.success(baiduLoginDTO);
        } catch (Exception e) {
            // Network, parse and decrypt failures all end here and fall through to the generic
            // phone error below.
            log.info("获取微信手机号失败 {}", e);
        }
        return BaseResponse.error(ErrorEnum.BD_GET_PHONE_FAILED);
    }

    /**
     * Needs a valid access token first and passes its error message through unchanged. The code is
     * then sent as a query parameter, and both data.session_key and data.open_id must be present.
     */
    private BaseResponse<BaiduLoginDTO> getSessionkey(String code, String appCode) {
        try {
            BaseResponse<String> accessTokenRes = getAccessToken(appCode);
            if (!accessTokenRes.isSuccess()) {
                log.error("百度获取accessToken 失败=={}", accessTokenRes.getMsg());
                return BaseResponse.error(accessTokenRes.getMsg());
            }
            String accessToken = accessTokenRes.getData();

            String sessionkeyRes = HttpKit.get(projProperties.getGetSessionKeyUrl() + "?access_token=" + accessToken + "&code=" + code);


            JSONObject jsonObject = JSONObject.parseObject(sessionkeyRes);

            // A response with no data object leaves data null, so the check below throws, and the
            // catch returns BD_GET_SESSIONKEY_FAILED.
            JSONObject data = (JSONObject) jsonObject.get("data");
            if (jsonObject == null || jsonObject.isEmpty() || null == data.get("session_key") || null == data.get("open_id")) {
                log.info("获取百度sessionkey jsonObject.isEmpty");
                return BaseResponse.error(ErrorEnum.BD_GET_SESSIONKEY_FAILED);
            }
            String sessionKey = (String) data.get("session_key");
            String openId = (String) data.get("open_id");
            BaiduLoginDTO baiduLoginDTO = new BaiduLoginDTO();
            baiduLoginDTO.setOpenId(openId);
            baiduLoginDTO.setSessionKey(sessionKey);
            return BaseResponse.success(baiduLoginDTO);
        } catch (Exception e) {
            log.info("获取百度accessToken失败 {}", e);
        }
        return BaseResponse.error(ErrorEnum.BD_GET_SESSIONKEY_FAILED);
    }

    /**
     * The cache key is the config's app code plus a fixed suffix, so app code demo gives
     * demo_BAIDU_ACCESSTOKEN. On a hit the cached value is returned as is. On a miss a
     * client_credentials request is made with the app key and secret, and the token is cached for
     * 29 days. A missing config row throws and ends as BD_GET_TOKEN_FAILED.
     */
    private BaseResponse<String> getAccessToken(String appCode) {
        try {
            UcBaiduConfigEntity baiduConfigEntity = baiduConfigMapper.getByAppCode(appCode);
            String accessid = baiduConfigEntity.getAppCode() + "_BAIDU_ACCESSTOKEN";
            Object accessTokenObject = redisUtil.get(accessid);
            if (null != accessTokenObject) {
                log.info("==从缓存中获取AccessToken==");
                return BaseResponse.success(accessTokenObject.toString());
            }
            // access_token  可以缓存  结果为json
            String accessTokenRes = HttpKit.get(projProperties.getGetAccessTokenUrl() + "?grant_type=client_credentials" +
                    "&client_id=" + baiduConfigEntity.getAppKey() + "&client_secret=" + baiduConfigEntity.getAppSecret() + "&scope=smartapp_snsapi_base");
            JSONObject jsonObject = JSONObject.parseObject(accessTokenRes);
            String accessToken = (String) jsonObject.get("access_token");
            // 缓存数据
            redisTemplate.opsForValue().set(accessid, accessToken, 29, TimeUnit.DAYS);
            // 更新库
            baiduConfigEntity.setAccessToken(accessToken);
            // The database copy is what getbdAccessToken returns, so it only changes when a cache
            // miss forces a new fetch.
            baiduConfigMapper.updateBaiduConfigEntityById(baiduConfigEntity);
            log.info("==更新数据库AccessToken==");
            return BaseResponse.success(accessToken);
        } catch (Exception e) {
            log.info("获取百度accessToken失败 {}", e);
        }
        return BaseResponse.error(ErrorEnum.BD_GET_TOKEN_FAILED);
    }

    /**
     * Looks up a NORMAL-status row by open id, subordinate type and app id type, and any row by
     * user id and user type. It then handles four cases so that at most this request's open id
     * stays bound through one NORMAL row, and returns that row.
     */
    @Override
    public BaseResponse<UcWxAuthRespVo> bdBinding(WxBindingReqVo wxBindingReqVo) {
        log.info("微信账号绑定  关注微信公众号  请求参数{}", wxBindingReqVo);
        // Runs on its own unjoined thread, so its outcome and timing never affect the binding
        // result.
        new Thread(() -> WXLabelUtil.accessToken(restTemplate, redisUtil, projProperties.getWxAppid(), projProperties.getWxSecret(), wxBindingReqVo.getWxOpenid(), "用户")).start();
        log.info("微信账号绑定 入参：wxBindingReqVo：{}", wxBindingReqVo);
        // 存在相同的openid
        Optional<UcWxAuthEntity> wxopenIdOptional = ucBdAuthMapper.findByWxOpenidAndSubordinateTypeAndAppIdTypeAndStatus(wxBindingReqVo.getWxOpenid(), wxBindingReqVo.getSubordinateType(), wxBindingReqVo.getAppIdType(), WxAuthEnums.WxAuthStatusEnum.NORMAL.getValue());
        // This lookup has no status filter, so an UNBIND row for the user is reused and set back
        // to NORMAL below.
        Optional<UcWxAuthEntity> userOptional = ucBdAuthMapper.findByUserIdAndUserType(wxBindingReqVo.getUserId(), wxBindingReqVo.getUserType());
        boolean userIdExist = userOptional.isPresent();
        boolean openIdExist = wxopenIdOptional.isPresent();
        log.info("微信账号绑定 userIdExist:{},openIdExist:{}", userIdExist, openIdExist);
        //两条都不存在
        if (!userIdExist && !openIdExist) {
            // Neither row exists: a fresh row is built from the request fields, with both
            // timestamps set to now and NORMAL status.
            UcWxAuthEntity wxAuth = new UcWxAuthEntity();
            BeanUtils.copyProperties(wxBindingReqVo, wxAuth);
            wxAuth.setCreateTime(new Date());
            wxAuth.setUpdateTime(new Date());
            wxAuth.setStatus(WxAuthEnums.WxAuthStatusEnum.NORMAL.getValue());
            ucBdAuthMapper.save(wxAuth);
            log.info("微信账号绑定 新增 成功 {}", wxAuth);
            return BaseResponse.success(buildWxBaseRespVo(wxAuth));
        }
        //两条都存在
        if (openIdExist && userIdExist) {
            //存在并且是同一条，直接登录
            if (userOptional.get().getAccountId().equals(wxopenIdOptional.get().getAccountId())) {
                // Both lookups found the same account, so nothing is written and the existing row
                // is returned.
                log.info("微信账号绑定 同一条记录 成功 {}", wxopenIdOptional.get());
                return BaseResponse.success(buildWxBaseRespVo(wxopenIdOptional.get()));
            }
            //不是 同一条记录,先解绑openid记录
            UcWxAuthEntity openidWxAuth = wxopenIdOptional.get();
            // Different rows: the open-id row is unbound first, then the user's row takes over the
            // open id from the request.
            openidWxAuth.setStatus(WxAuthEnums.WxAuthStatusEnum.UNBIND.getValue());
            ucBdAuthMapper.updateByPrimaryKeySelective(openidWxAuth);

            //如果存在  更新
            // 更新账号里面的 openid
            UcWxAuthEntity userIdWxAuth = userOptional.get();
            // Spring BeanUtils copies every matching request property onto the stored row,
            // including null ones, before the selective update.
            BeanUtils.copyProperties(wxBindingReqVo, userIdWxAuth);
            userIdWxAuth.setStatus(WxAuthEnums.WxAuthStatusEnum.NORMAL.getValue());
            userIdWxAuth.setUpdateTime(new Date());
            ucBdAuthMapper.updateByPrimaryKeySelective(userIdWxAuth);
            log.info("openid,userid均已存在，两条记录，先解绑再更新绑定--》{}", JSON.toJSONString(userIdWxAuth));
            return BaseResponse.success(buildWxBaseRespVo(userIdWxAuth));
        }
        //openid存在，userid不存在：先解绑openid记录，再新增绑定
        if (openIdExist) {
            // Only the open id is bound: its old row is unbound and a new row is inserted for the
            // user. Here createTime is set but updateTime is not.
            UcWxAuthEntity openidWxAuth = wxopenIdOptional.get();
            openidWxAuth.setStatus(WxAuthEnums.WxAuthStatusEnum.UNBIND.getValue());
            ucBdAuthMapper.updateByPrimaryKeySelective(openidWxAuth);
            log.info("openid已存在，先解绑--》{}", openidWxAuth.getAccountId());
            UcWxAuthEntity userIdWxAuth = new UcWxAuthEntity();
            BeanUtils.copyProperties(wxBindingReqVo, userIdWxAuth);
            userIdWxAuth.setStatus(WxAuthEnums.WxAuthStatusEnum.NORMAL.getValue());
            userIdWxAuth.setCreateTime(new Date());
            log.info("openid已存在，再添加绑定--》{}", JSON.toJSONString(userIdWxAuth));
            ucBdAuthMapper.insertSelective(userIdWxAuth);
            return BaseResponse.success(buildWxBaseRespVo(userIdWxAuth));
        }
        // openid不存在，userid存在
        UcWxAuthEntity wxAuth = userOptional.get();
        // Only the user row exists: it is overwritten with the request fields and set to NORMAL in
        // place.
        BeanUtils.copyProperties(wxBindingReqVo, wxAuth);
        wxAuth.setStatus(WxAuthEnums.WxAuthStatusEnum.NORMAL.getValue());
        wxAuth.setUpdateTime(new Date());
        ucBdAuthMapper.updateByPrimaryKeySelective(wxAuth);
        log.info("微信账号绑定 userId存在 成功 {}", wxAuth);
        return BaseResponse.success(buildWxBaseRespVo(wxAuth));
    }

    @Override
    public BaseResponse<GetWxOpenidRespVO> getBdOpenid(GetWxOpenidReqVO getWxOpenidReqVO) {
        // The request's appIdType is used as the app code for the config lookup, and only the open
        // id is returned; the session key is dropped.
        BaseResponse<BaiduLoginDTO> sessionkeyRes = getSessionkey(getWxOpenidReqVO.getCode(), getWxOpenidReqVO.getAppIdType());
        if (!sessionkeyRes.isSuccess()) {
            log.error("百度获取sessionkey 失败=={}", sessionkeyRes.getMsg());
            return BaseResponse.error(sessionkeyRes.getMsg());
        }
        GetWxOpenidRespVO getWxOpenidRespVO = new GetWxOpenidRespVO();
        getWxOpenidRespVO.setOpenid(sessionkeyRes.getData().getOpenId());
        return BaseResponse.success(getWxOpenidRespVO);
    }

    @Override
    public BaseResponse<String> getbdAccessToken(String appCode) {
        // Reads the token stored on the config row, with no Redis read or remote call, so it fails
        // until getAccessToken has fetched a token at least once.
        UcBaiduConfigEntity baiduConfigEntity = baiduConfigMapper.getByAppCode(appCode);
        if (null == baiduConfigEntity || null == baiduConfigEntity.getAccessToken()) {
            return BaseResponse.error("获取百度AccessToken失败");
        }
        return BaseResponse.success(baiduConfigEntity.getAccessToken());
    }

    @Override
    public BaseResponse<Boolean> getBdEmpower(GetBdEmpowerReqVo getBdEmpowerReqVo) {
        // With isQuery 1 this is read-only and reports whether a row exists for the swan id,
        // whatever its isEmpower value. Any other value grants authorization and returns true.
        if (getBdEmpowerReqVo.getIsQuery() == 1) {
            //查询授权关系
            UcBaiduEmpowerConfigEntity ucBaiduEmpowerConfigEntity = ucBaiduEmpowerMapper.getBySwanId(getBdEmpowerReqVo.getSwanid());
            if (null != ucBaiduEmpowerConfigEntity) {
                return BaseResponse.success(true);
            }
            return BaseResponse.success(false);
        }
        UcBaiduEmpowerConfigEntity ucBaiduEmpowerConfigEntity = ucBaiduEmpowerMapper.getBySwanId(getBdEmpowerReqVo.getSwanid());
        if (null != ucBaiduEmpowerConfigEntity) {
            //已存在则更新授权关系
            ucBaiduEmpowerConfigEntity.setIsEmpower(1);
            // createTime is reset on every grant, so getEmpowerTime reports the most recent grant,
            // not the first one.
            ucBaiduEmpowerConfigEntity.setCreateTime(new Date());
            ucBaiduEmpowerMapper.updateBaiduConfigEntityById(ucBaiduEmpowerConfigEntity);
            return BaseResponse.success(true);
        }
        //添加授权关系
        UcBaiduEmpowerConfigEntity ucBaiduEmpowerConfig = new UcBaiduEmpowerConfigEntity();
        ucBaiduEmpowerConfig.setIsEmpower(1);
        ucBaiduEmpowerConfig.setCreateTime(new Date());
        ucBaiduEmpowerConfig.setSwanId(getBdEmpowerReqVo.getSwanid());
        ucBaiduEmpowerMapper.insertSelective(ucBaiduEmpowerConfig);
        return BaseResponse.success(true);
    }

    @Override
    public BaseResponse<BaiduEmpowerResVo> getEmpowerTime(String swanId) {
        // Copies the matching row's same-named fields into the response; a swan id with no row
        // gives an error message instead.
        UcBaiduEmpowerConfigEntity ucBaiduEmpowerConfigEntity = ucBaiduEmpowerMapper.getBySwanId(swanId);
        if (null != ucBaiduEmpowerConfigEntity) {
            BaiduEmpowerResVo baiduEmpowerResVo = new BaiduEmpowerResVo();
            BeanUtils.copyProperties(ucBaiduEmpowerConfigEntity, baiduEmpowerResVo);
            return BaseResponse.success(baiduEmpowerResVo);
        }
        return BaseResponse.error("未查寻到相关数据");
    }

    /**
     * 构建授权返回信息，昵称和头像都为空时视为信息不完善
     */
    private UcWxAuthRespVo buildWxBaseRespVo(UcWxAuthEntity ucWxAuthEntity) {
        UcWxAuthRespVo ucWxAuthRespVo = new UcWxAuthRespVo();
        BeanUtils.copyProperties(ucWxAuthEntity, ucWxAuthRespVo);
        // Example: nickname "" and headPortrait null make isPerfect false, while either one being
        // non-empty makes it true.
        if (org.apache.commons.lang.StringUtils.isEmpty(ucWxAuthEntity.getNickname())
                && org.apache.commons.lang.StringUtils.isEmpty(ucWxAuthEntity.getHeadPortrait())) {
            ucWxAuthRespVo.setIsPerfect(false);
        } else {
            ucWxAuthRespVo.setIsPerfect(true);
        }
        log.info("微信授权信息==>{}", JSON.toJSONString(ucWxAuthRespVo));
        return ucWxAuthRespVo;
    }
}
