/*
 * Manages WeChat bindings for user accounts: it exchanges a login code for an openid, keeps
 * binding rows in the wx auth table, decrypts a mini-program phone number and forwards calls to
 * WeChat HTTP APIs with an access token. getWxOpenid picks the code endpoint by subordinate type,
 * maps WeChat error codes, caches the mini-program session key and stores an unrelated row through
 * saveWxAuth; getWxApplet then passes that openid to wxBinding. Rows are found by userId plus
 * userType, or by openid, and unbinding changes a status instead of deleting the row.
 * getPhoneNumber expects a session id under which a session key was cached.
 */
package com.tormeria.server.service.impl;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tormeria.server.conmon.enums.ErrorEnum;
import com.tormeria.common.pojo.login.UcWxAuthReqVo;
import com.tormeria.common.pojo.login.UcWxAuthRespVo;
import com.tormeria.common.pojo.login.WechatRespVO;
import com.tormeria.common.pojo.login.WxBindingReqVo;
import com.tormeria.common.pojo.vo.GetWxOpenidReqVO;
import com.tormeria.common.pojo.vo.GetWxOpenidRespVO;
import com.tormeria.common.pojo.vo.OperateWxInfoSomeReqVo;
import com.tormeria.common.pojo.vo.OperateWxInfoSomeRespVo;
import com.tormeria.common.pojo.vo.WxApiEntryReqVO;
import com.tormeria.common.pojo.vo.WxAppletReqVO;
import com.tormeria.common.pojo.wxauth.WxUnbindingReqVo;
import com.tormeria.framework.response.BaseResponse;
import com.tormeria.framework.response.IError;
import com.tormeria.framework.utils.GetPhoneNumberUtil;
import com.tormeria.framework.utils.HttpUtils;
import com.tormeria.server.constants.Constants;
import com.tormeria.server.enums.WxAuthEnums;
import com.tormeria.server.pojo.entity.UcWxAppletConfigEntity;
import com.tormeria.server.pojo.entity.UcWxAuthEntity;
import com.tormeria.server.pojo.vo.GetWxAccessTokenRespVo;
import com.tormeria.server.repository.UcWxAppletConfigMapper;
import com.tormeria.server.service.BaseService;
import com.tormeria.server.service.IUcWxAuthService;
import com.tormeria.server.util.RedisUtil;
import com.tormeria.server.util.RestTemplateUtils;
import com.tormeria.server.util.WXLabelUtil;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.scheduling.annotation.Async;
import org.springframework.stereotype.Service;
import org.springframework.util.StringUtils;

@Service
public class UcWxAuthServiceImpl extends BaseService implements IUcWxAuthService {
    private static final Logger log = LoggerFactory.getLogger(UcWxAuthServiceImpl.class);

    /**
     * Resolves an app code to its applet id and secret when getWxAccessToken has no cached token.
     */
    @Autowired
    private UcWxAppletConfigMapper ucWxAppletConfigMapper;

    /**
     * Holds the session keys read by getPhoneNumber and the access tokens read by
     * getWxAccessToken, which getWxApiEntry deletes before its retry.
     */
    @Autowired
    private RedisUtil redisUtil;


    @Override
    public BaseResponse<UcWxAuthRespVo> getWxAuthByCondition(UcWxAuthReqVo ucWxAuthReqVo) {
        log.info("getWxAuth 根据账户的userID查询微信授权信息 [入参]{}", JSON.toJSONString(ucWxAuthReqVo));

        Optional<UcWxAuthEntity> entityOptional = this.ucWxAuthMapper.findByUserIdAndUserType(ucWxAuthReqVo.getUserId(), ucWxAuthReqVo.getUserType());

        // A missing binding is not an error here: the caller gets a success response with no data.
        // wxUnbinding and operateWxInfoSome return WX_MSG_EMPTY for the same case.
        if (!entityOptional.isPresent()) {
            log.info("getWxAuth 根据账户的userID查询微信授权信息,查询结果为空,userId={},userType={}", ucWxAuthReqVo.getUserId(), ucWxAuthReqVo.getUserType());
            return BaseResponse.success();
        }

        UcWxAuthEntity ucWxAuthEntity = entityOptional.get();

        return BaseResponse.success(buildWxBaseRespVo(ucWxAuthEntity));
    }

    @Override
    public BaseResponse<String> getPhoneNumber(String encrypdata, String ivdata, String sessionId) {
        log.info("获取微信手机号 [入参]encrypdata: {}, ivdata: {}, sessionId: {}", encrypdata, ivdata, sessionId);

        // All three values are required; if any one is null or empty the request is rejected
        // before Redis is read.
        if(StringUtils.isEmpty(encrypdata) || StringUtils.isEmpty(ivdata) || StringUtils.isEmpty(sessionId)){
            return BaseResponse.error(ErrorEnum.INVALID_PARAMETER);
        }

        String sessionkey = null;

        try {
            // If the lookup yields null or throws, toString fails and the catch reports the
            // session key as expired. The empty check below gives the same message.
            sessionkey = redisUtil.get(sessionId).toString();
        } catch (Exception e) {
            log.error("从缓存中获取sessionkey 异常:{}", e);
            return BaseResponse.error(IError.DATA_NOT_EXIST, "sessionkey已失效");
        }

        try{
            if (org.apache.commons.lang3.StringUtils.isEmpty(sessionkey)) {
                return BaseResponse.error(IError.DATA_NOT_EXIST, "sessionkey已失效");
            }

            // The decrypted payload must be a JSON object with a phoneNumber entry. A null result,
            // an empty object or a missing key all give WX_GET_PHONE_FAILED, and so does any
            // exception thrown while decrypting.
            JSONObject jsonObject = GetPhoneNumberUtil.getPhoneNumber(sessionkey, encrypdata, ivdata);
            log.info("jsonObject解析:["+jsonObject+"]");

            String phone = "phoneNumber";

            if (jsonObject == null || jsonObject.isEmpty() || jsonObject.get(phone) == null) {
                log.info("获取微信小程序手机号 jsonObject.isEmpty");
                return BaseResponse.error(ErrorEnum.WX_GET_PHONE_FAILED);
            }

            String phoneNumber = (String) jsonObject.get(phone);

            return BaseResponse.success(phoneNumber);
        }catch (Exception e){
            log.info("获取微信手机号失败 {}", e);
            return BaseResponse.error(ErrorEnum.WX_GET_PHONE_FAILED);
        }
    }

    @Override
    public BaseResponse<OperateWxInfoSomeRespVo> operateWxInfoSome(OperateWxInfoSomeReqVo operateWxInfoSomeReqVo) {
        log.error("更新微信绑定信息 operateWxInfoSomeReqVo:{}", operateWxInfoSomeReqVo);

        Optional<UcWxAuthEntity> optional = ucWxAuthMapper.findByUserIdAndUserType(operateWxInfoSomeReqVo.getUserId(), operateWxInfoSomeReqVo.getUserType());
        // Only an existing row for this userId and userType can be changed. The openid in the
        // request is used only in the failure log.
        if (optional.isPresent()) {
            UcWxAuthEntity wxAuthEntity = optional.get();

            //添加信息
            if (WxAuthEnums.WxAuthOperationEnum.INSERT_WXINFO.getValue().equals(operateWxInfoSomeReqVo.getOperateType())) {
                log.error("更新微信绑定信息 添加信息");
                wxAuthEntity.setHeadPortrait(operateWxInfoSomeReqVo.getHeadPortrait());
                wxAuthEntity.setNickname(operateWxInfoSomeReqVo.getNickname());
                wxAuthEntity.setUpdateTime(new Date());
                ucWxAuthMapper.updateByPrimaryKeySelective(wxAuthEntity);

                //清空信息
            } else if (WxAuthEnums.WxAuthOperationEnum.DEL_WXINFO.getValue().equals(operateWxInfoSomeReqVo.getOperateType())) {
                log.error("更新微信绑定信息 清楚信息");
                // Clearing sets empty strings. buildWxBaseRespVo then reports isPerfect false for
                // this row, because nickname and avatar are both empty.
                wxAuthEntity.setHeadPortrait("");
                wxAuthEntity.setNickname("");
                wxAuthEntity.setUpdateTime(new Date());
                ucWxAuthMapper.updateByPrimaryKeySelective(wxAuthEntity);
            }

            OperateWxInfoSomeRespVo vo = new OperateWxInfoSomeRespVo();
            // The response is copied from the entity whether or not an update ran, so it shows the
            // values as stored or as just set.
            BeanUtils.copyProperties(wxAuthEntity, vo);

            return BaseResponse.success(vo);
        } else {
            log.error("更新微信绑定信息 失败openId:{}", operateWxInfoSomeReqVo.getWxOpenid());
            return BaseResponse.error(ErrorEnum.WX_MSG_EMPTY);
        }
    }

    @Override
    public BaseResponse<UcWxAuthRespVo> wxBinding(WxBindingReqVo wxBindingReqVo) {
        log.info("微信账号绑定  关注微信公众号  请求参数{}", wxBindingReqVo);
        // Labels the openid on the account configured by wxAppid and wxSecret, on a separate
        // thread that is never joined. Its outcome does not affect the binding result, and the
        // binding continues even if it fails.
        new Thread(() -> WXLabelUtil.accessToken(restTemplate, redisUtil, projProperties.getWxAppid(), projProperties.getWxSecret(), wxBindingReqVo.getWxOpenid(), "用户")).start();
        log.info("微信账号绑定 入参：wxBindingReqVo：{}", wxBindingReqVo);

        // The openid lookup only matches NORMAL rows with the same subordinate type and appIdType.
        // The user lookup matches userId and userType in any status, so an UNBIND row for the user
        // is reused below.
        Optional<UcWxAuthEntity> wxopenIdOptional = ucWxAuthMapper.findByWxOpenidAndSubordinateTypeAndAppIdTypeAndStatus(wxBindingReqVo.getWxOpenid(), wxBindingReqVo.getSubordinateType(), wxBindingReqVo.getAppIdType(), WxAuthEnums.WxAuthStatusEnum.NORMAL.getValue());
        Optional<UcWxAuthEntity> userOptional = ucWxAuthMapper.findByUserIdAndUserType(wxBindingReqVo.getUserId(), wxBindingReqVo.getUserType());
        boolean userIdExist = userOptional.isPresent();
        boolean openIdExist = wxopenIdOptional.isPresent();
        log.info("微信账号绑定 userIdExist:{},openIdExist:{}", userIdExist, openIdExist);

        //userId和openId均不存在，新增绑定
        if (!userIdExist && !openIdExist) {
            UcWxAuthEntity wxAuth = new UcWxAuthEntity();
            BeanUtils.copyProperties(wxBindingReqVo, wxAuth);
            wxAuth.setCreateTime(new Date());
            wxAuth.setUpdateTime(new Date());
            wxAuth.setStatus(WxAuthEnums.WxAuthStatusEnum.NORMAL.getValue());
            ucWxAuthMapper.save(wxAuth);
            log.info("微信账号绑定 新增 成功 {}", wxAuth);

            return BaseResponse.success(buildWxBaseRespVo(wxAuth));
        }

        //依据openid,userId查询
        if (openIdExist && userIdExist) {//两条记录先解绑，再更新
            // When both lookups return a row with the same accountId, it is taken to be one
            // binding and returned unchanged. Example: openid row accountId 7 and user row
            // accountId 9 go to the else branch instead. There the openid row becomes UNBIND and
            // the user row takes the request values with status NORMAL.
            if (userOptional.get().getAccountId().equals(wxopenIdOptional.get().getAccountId())) {
                log.info("微信账号绑定 同一条记录 成功 {}", wxopenIdOptional.get());
                return BaseResponse.success(buildWxBaseRespVo(wxopenIdOptional.get()));
            } else {
                UcWxAuthEntity openidWxAuth = wxopenIdOptional.get();
                openidWxAuth.setStatus(WxAuthEnums.WxAuthStatusEnum.UNBIND.getValue());
                ucWxAuthMapper.updateByPrimaryKeySelective(openidWxAuth);

                //更新
                UcWxAuthEntity userIdWxAuth = userOptional.get();
                // Copying the request over the loaded row replaces its matching properties,
                // including the openid, so the user row now carries the new openid.
                BeanUtils.copyProperties(wxBindingReqVo, userIdWxAuth);
                userIdWxAuth.setStatus(WxAuthEnums.WxAuthStatusEnum.NORMAL.getValue());
                userIdWxAuth.setUpdateTime(new Date());
                ucWxAuthMapper.updateByPrimaryKeySelective(userIdWxAuth);
                log.info("openid,userid均已存在，两条记录，先解绑再更新绑定--》{}", JSON.toJSONString(userIdWxAuth));
                return BaseResponse.success(buildWxBaseRespVo(userIdWxAuth));
            }
        }

        if (openIdExist) {//如果有openID
            //先解绑之前绑定的userid,再添加新的绑定
            UcWxAuthEntity openidWxAuth = wxopenIdOptional.get();
            openidWxAuth.setStatus(WxAuthEnums.WxAuthStatusEnum.UNBIND.getValue());
            ucWxAuthMapper.updateByPrimaryKeySelective(openidWxAuth);

            log.info("openid已存在，先解绑--》{}", openidWxAuth.getAccountId());

            // A new row is inserted for this user instead of reusing the released one, so the old
            // user keeps its history row in UNBIND status.
            UcWxAuthEntity userIdWxAuth = new UcWxAuthEntity();
            BeanUtils.copyProperties(wxBindingReqVo, userIdWxAuth);
            userIdWxAuth.setStatus(WxAuthEnums.WxAuthStatusEnum.NORMAL.getValue());
            userIdWxAuth.setCreateTime(new Date());
            log.info("openid已存在，再添加绑定--》{}", JSON.toJSONString(userIdWxAuth));
            ucWxAuthMapper.insertSelective(userIdWxAuth);
            return BaseResponse.success(buildWxBaseRespVo(userIdWxAuth));
        }


        //userId绑定新的openId
        UcWxAuthEntity wxAuthEntity = userOptional.get();
        BeanUtils.copyProperties(wxBindingReqVo, wxAuthEntity);
        wxAuthEntity.setStatus(WxAuthEnums.WxAuthStatusEnum.NORMAL.getValue());
        wxAuthEntity.setUpdateTime(new Date());

        ucWxAuthMapper.updateByPrimaryKeySelective(wxAuthEntity);
        log.info("微信账号绑定 userId存在 成功 {}", wxAuthEntity);

        return BaseResponse.success(buildWxBaseRespVo(wxAuthEntity));
    }

    @Override
    public BaseResponse<UcWxAuthRespVo> wxUnbinding(WxUnbindingReqVo reqVo) {
        Optional<UcWxAuthEntity> wxAuthEntityOptional = ucWxAuthMapper.findByUserIdAndUserType(reqVo.getUserId(), reqVo.getUserType());


        if (wxAuthEntityOptional.isPresent()) {
            UcWxAuthEntity wxAuthEntity = wxAuthEntityOptional.get();
            //解绑操作
            wxAuthEntity.setStatus(WxAuthEnums.WxAuthStatusEnum.UNBIND.getValue());
            //更新状态
            this.ucWxAuthMapper.updateByPrimaryKeySelective(wxAuthEntity);

            return BaseResponse.success();
        } else {
            log.info("用户userId[{}]微信信息为空", reqVo.getUserId());
            return BaseResponse.error(ErrorEnum.WX_MSG_EMPTY);
        }
    }


    @Override
    @Async
    public int saveWxAuth(String openid, Short subordinateType, String unionid, String appIdType) {
        log.info("保存微信信息 openid:{},subordinateType:{},appIdType:{}", openid, subordinateType, appIdType);

        List<UcWxAuthEntity> list = ucWxAuthMapper.findByOpenIdAndSubordinateTypeAndAppIdType(openid, subordinateType, appIdType);

        UcWxAuthEntity ucWxAuthEntity;
        if (list == null || list.isEmpty()) {
            ucWxAuthEntity = new UcWxAuthEntity();
            ucWxAuthEntity.setAppIdType(appIdType);
            ucWxAuthEntity.setCreateTime(new Date());
            ucWxAuthEntity.setStatus(WxAuthEnums.WxAuthStatusEnum.UNRELATED.getValue());
            ucWxAuthEntity.setSubordinateType(subordinateType);
            ucWxAuthEntity.setWxOpenid(openid);
            ucWxAuthEntity.setWxUnionid(unionid);

            return this.ucWxAuthMapper.insertSelective(ucWxAuthEntity);
        }

        return 0;
    }


    @Override
    public BaseResponse<GetWxOpenidRespVO> getWxOpenid(GetWxOpenidReqVO getWxOpenidVO) {
        GetWxOpenidRespVO getWxOpenidRespVO = new GetWxOpenidRespVO();

        String appIdType = getWxOpenidVO.getAppIdType();
        // The applet config for the given appIdType supplies the appid and secret used in the code
        // exchange.
        UcWxAppletConfigEntity wxAppletConfig = getWxAppletConfig(appIdType);

        String wxAppid = wxAppletConfig.getAppletId();
        String wxSecret = wxAppletConfig.getAppletSecret();
        String wxcode = getWxOpenidVO.getCode();
        Short subordinateType = getWxOpenidVO.getSubordinateType();//小程序 APP 公众号

        // When the caller gives no type, it is inferred from appIdType. For example, "X_APP"
        // becomes APP and "X" becomes mini-program.
        if (subordinateType == null) {
            subordinateType = WxAuthEnums.WxSubordinateTypeEnum.MINI_PROGRAM.getValue();;
            if(appIdType.endsWith("_APP")){
                subordinateType = WxAuthEnums.WxSubordinateTypeEnum.APP.getValue();
            }
        }

        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("appid", wxAppid);
            jsonObject.put("secret", wxSecret);
            jsonObject.put("grant_type", "authorization_code");

            //发请求
            String result;
            String openidUrl;
            // The two endpoints differ in URL and in the name of the code parameter: js_code for
            // the mini-program, code for the app. Any other subordinate type is rejected as an
            // invalid parameter.
            if (WxAuthEnums.WxSubordinateTypeEnum.MINI_PROGRAM.getValue().equals(subordinateType)) {//小程序
                openidUrl = projProperties.getWxChatOpenIdDomain();
                jsonObject.put("js_code", wxcode);
                result = RestTemplateUtils.get(openidUrl, jsonObject);
                log.info("小程序==获取微信openId==openidUrl:{}", openidUrl);
            } else if (WxAuthEnums.WxSubordinateTypeEnum.APP.getValue().equals(subordinateType)) {//APP
                openidUrl = projProperties.getAppOpenIdDomain();
                jsonObject.put("code", wxcode);
                result = RestTemplateUtils.get(openidUrl, jsonObject);
                log.info("APP==获取微信openId==openidUrl:{}", openidUrl);
            } else {
                return BaseResponse.error(ErrorEnum.INVALID_PARAMETER);
            }



            //异常则返回
            if (org.apache.commons.lang3.StringUtils.isEmpty(result)) {
                log.info("获取当前微信用户openId 异常,返回:{}", result);
                return BaseResponse.error(ErrorEnum.SYSTEM_BUSY);
            }

            JSONObject session = JSONObject.parseObject(result);
            String errcode = session.getString("errcode");
            String errmsg = session.getString("errmsg");
            // A response with no errcode, or with errcode "0", counts as success. 40029 and 41008
            // map to WX_CODE_INVALID, 45011 maps to WX_FREQUENCY_LIMIT, and -1 or any other value
            // maps to WX_SYSTEM_BUSY. WeChat's errmsg is passed through in every case.
            if (org.apache.commons.lang3.StringUtils.isNotEmpty(errcode) && !"0".equalsIgnoreCase(errcode)) {
                switch (errcode) {
                    case "40029":
                        return BaseResponse.error(ErrorEnum.WX_CODE_INVALID, errmsg);

                    case "45011":
                        return BaseResponse.error(ErrorEnum.WX_FREQUENCY_LIMIT, errmsg);

                    case "-1":
                        return BaseResponse.error(ErrorEnum.WX_SYSTEM_BUSY, errmsg);

                    case "41008":
                        return BaseResponse.error(ErrorEnum.WX_CODE_INVALID, errmsg);

                    default:
                        return BaseResponse.error(ErrorEnum.WX_SYSTEM_BUSY, errmsg);

                }
            }

            String openId = session.getString("openid");
            String unionId = session.getString("unionid");

            //app登录需要的参数
            if(WxAuthEnums.WxSubordinateTypeEnum.APP.getValue().equals(subordinateType)){
                String accessToken = session.getString("access_token");
                String expiresIn = session.getString("expires_in");
                String refreshToken = session.getString("refresh_token");
                String scope = session.getString("scope");

                getWxOpenidRespVO.setAccessToken(accessToken);
                getWxOpenidRespVO.setExpiresIn(expiresIn);
                getWxOpenidRespVO.setScope(scope);
                getWxOpenidRespVO.setRefreshToken(refreshToken);
            }else if(WxAuthEnums.WxSubordinateTypeEnum.MINI_PROGRAM.getValue().equals(subordinateType)){
                //小程序登录需要的参数
                String sessionkey = session.getString("session_key");
                getWxOpenidRespVO.setSessionId(cacheService.cacheWxSessionKey(sessionkey, openId));
            }

            getWxOpenidRespVO.setCode(wxcode);
            getWxOpenidRespVO.setOpenid(openId);
            getWxOpenidRespVO.setUnionid(unionId);

            //持久化用户的openid,unionid
            saveWxAuth(openId, subordinateType, unionId, appIdType);
        } catch (Exception e) {
            log.error("获取当前微信用户openId失败,Message:{},{}", e.getMessage(), e);
            // Every exception, including a body that is not JSON, is reported as a generic error
            // with the exception message appended.
            return BaseResponse.error("获取当前微信用户openId失败" + e.getMessage());
        }
        return BaseResponse.success(getWxOpenidRespVO);
    }

    /**
     * 微信小程序登录获取 OPENID
     *
     * @param wxAppletReqVO
     * @return
     */
    @Override
    public BaseResponse<WechatRespVO> getWxApplet(WxAppletReqVO wxAppletReqVO) {
        GetWxOpenidReqVO reqVO = new GetWxOpenidReqVO(wxAppletReqVO);
        BaseResponse<GetWxOpenidRespVO> wxOpenidresp = this.getWxOpenid(reqVO);
        WechatRespVO outputVo = new WechatRespVO();
        // Any failure from getWxOpenid, whatever its error code, ends as WX_AUTHORIZATION_FAILED
        // at the bottom.
        if (wxOpenidresp.isSuccess() && wxOpenidresp.getData() != null) {
            Optional<UcWxAuthEntity> optional = ucWxAuthMapper.findByUserIdAndUserType(wxAppletReqVO.getUserId(), wxAppletReqVO.getUserType());
            // The entity only gathers the binding fields. It is not saved directly; its matching
            // properties are copied into a WxBindingReqVo for wxBinding.
            UcWxAuthEntity ucWxAuthEntity = new UcWxAuthEntity();
            ucWxAuthEntity.setAccountId(wxAppletReqVO.getAccountId());
            ucWxAuthEntity.setUserId(wxAppletReqVO.getUserId());
            ucWxAuthEntity.setWxOpenid(wxOpenidresp.getData().getOpenid());
            ucWxAuthEntity.setWxUnionid(wxOpenidresp.getData().getUnionid());
            ucWxAuthEntity.setUserType(wxAppletReqVO.getUserType());
            ucWxAuthEntity.setSubordinateType(wxAppletReqVO.getSubordinateType());
            ucWxAuthEntity.setAppIdType(wxAppletReqVO.getAppIdType());
            ucWxAuthEntity.setStatus(WxAuthEnums.WxAuthStatusEnum.NORMAL.getValue());
            ucWxAuthEntity.setUpdateTime(new Date());


            // With an existing row, its id is carried over so the binding is treated as an edit.
            // Otherwise a create time is set for a new row.
            if (optional.isPresent()) {
                //找到对应数据，新增操作转换成编辑操作(设置id作为更新依据)
                ucWxAuthEntity.setId(optional.get().getId());
            } else {
                ucWxAuthEntity.setCreateTime(new Date());
            }
            WxBindingReqVo wxBindingReqVo = new WxBindingReqVo();
            BeanUtils.copyProperties(ucWxAuthEntity, wxBindingReqVo);
            // The result of wxBinding is not checked. The caller receives only the openid and
            // unionid from the code exchange.
            wxBinding(wxBindingReqVo);
            outputVo.setOpenId(wxOpenidresp.getData().getOpenid());
            outputVo.setUnionId(wxOpenidresp.getData().getUnionid());
            return BaseResponse.success(outputVo);
        }
        return BaseResponse.error(ErrorEnum.WX_AUTHORIZATION_FAILED);
    }

    @Override
    public BaseResponse getWxApiEntry(WxApiEntryReqVO reqVO) {
        // The URL is checked before a token is fetched, so the access token is only sent to the
        // WeChat API host.
        if (!isWxApiUrl(reqVO.getUrl())) {
            log.info("调用的地址不是微信接口地址:{}", reqVO.getUrl());
            return BaseResponse.error(ErrorEnum.INVALID_PARAMETER);
        }
        String wxAccessToken = getWxAccessToken(reqVO.getAppCode());
        String body = JSON.toJSONString(reqVO.getParams());
        log.info("调用的地址为:{}", reqVO.getUrl());
        log.info("请求的参数为:{}", body);
        try {
            // The token is added to the URL as the access_token query parameter, and the params
            // map is posted as a JSON body.
            String ret = HttpUtils.post(reqVO.getUrl() + "?access_token=" + wxAccessToken, body);
            log.info("请求的返回结果为:{}", ret);
            Map resMap = (Map) JSON.parse(ret);
            // No errcode, or errcode 0, counts as success, and the parsed map is returned as data.
            if (resMap.get("errcode") == null || 0 == (Integer) resMap.get("errcode")) {
                return BaseResponse.success(resMap);
            } else if (40001 == (Integer) resMap.get("errcode") && !RETRY_FLAG.get()) {
                redisUtil.del(Constants.WX_ACCESS_TOKEN_KEY_PREFIX + reqVO.getAppCode());
                RETRY_FLAG.set(true);
                log.info("进入请求重试");
                return this.getWxApiEntry(reqVO);
            } else{
                // Other codes become an error carrying WeChat's errmsg, with errcode as a string.
                BaseResponse responseError = BaseResponse.error((String) resMap.get("errmsg"));
                responseError.setErrCode(resMap.get("errcode").toString());
                return responseError;
            }

        } catch (Exception e) {
            // Network failures, a body that is not JSON, and a non-integer errcode all surface as
            // an unchecked exception, not as a BaseResponse.
            throw new RuntimeException("调用小程序api异常", e);
        } finally {
            // Resetting the flag after every call, including the nested retry, stops a pooled
            // thread from carrying a true flag into an unrelated request. A true flag there would
            // block that request's own retry.
            RETRY_FLAG.set(false);
        }

    }


    /**
     * Per-thread marker that limits getWxApiEntry to one retry per top-level call; false by
     * default.
     */
    private static final ThreadLocal<Boolean> RETRY_FLAG = ThreadLocal.withInitial(() -> false);

    private static boolean isWxApiUrl(String url) {
        if (url == null) {
            return false;
        }
        try {
            URI uri = new URI(url);
            return "https".equalsIgnoreCase(uri.getScheme())
                    && "api.weixin.qq.com".equalsIgnoreCase(uri.getHost())
                    && uri.getRawUserInfo() == null
                    && (uri.getPort() == -1 || uri.getPort() == 443);
        } catch (URISyntaxException e) {
            return false;
        }
    }

    private String getWxAccessToken(String appCode) {
        // The Redis key is the access token prefix plus the app code. The same key is deleted in
        // getWxApiEntry before its retry.
        String accessToken = (String) redisUtil.get(Constants.WX_ACCESS_TOKEN_KEY_PREFIX + appCode);
        if (org.apache.commons.lang.StringUtils.isEmpty(accessToken)) {
            // An app code with no config returns whatever the cache held, which is empty here.
            Optional<UcWxAppletConfigEntity> ucWxAppletConfigOptional = ucWxAppletConfigMapper.selectByAppIdType(appCode);
            if (ucWxAppletConfigOptional.isPresent()) {
                UcWxAppletConfigEntity ucWxAppletConfigEntity = ucWxAppletConfigOptional.get();
                Map<String, String> map = new HashMap<>();
                map.put("grant_type", "client_credential");
                map.put("appid", ucWxAppletConfigEntity.getAppletId());
                map.put("secret", ucWxAppletConfigEntity.getAppletSecret());
                // Requests a client_credential token with the configured applet id and secret. An
                // empty response, or a nonzero errcode, returns the empty cached value instead of
                // a token.
                String ret = HttpUtils.get("https://api.weixin.qq.com/cgi-bin/token", map);
                log.info("获取微信token返回结果是否为空:{}", org.apache.commons.lang.StringUtils.isEmpty(ret));
                if (org.apache.commons.lang.StringUtils.isEmpty(ret)) {
                    return accessToken;
                }
                GetWxAccessTokenRespVo getWxAccessTokenRespVo = JSON.parseObject(ret, GetWxAccessTokenRespVo.class);
                if (getWxAccessTokenRespVo.getErrcode() != 0) {
                    log.error("获取微信token失败:{}", getWxAccessTokenRespVo.getErrmsg());
                    return accessToken;
                } else{
                    accessToken = getWxAccessTokenRespVo.getAccess_token();
                }
            }
        }
        return accessToken;
    }

    /**
     * 构建返回对象
     *
     * @param ucWxAuthEntity
     * @return
     */
    private UcWxAuthRespVo buildWxBaseRespVo(UcWxAuthEntity ucWxAuthEntity) {
        UcWxAuthRespVo ucWxAuthRespVo = new UcWxAuthRespVo();

        BeanUtils.copyProperties(ucWxAuthEntity, ucWxAuthRespVo);

        // isPerfect is false only when nickname and head portrait are both empty. Example:
        // nickname "a" with an empty avatar gives true.
        if (org.apache.commons.lang.StringUtils.isEmpty(ucWxAuthEntity.getNickname()) && org.apache.commons.lang.StringUtils.isEmpty(ucWxAuthEntity.getHeadPortrait())) {
            ucWxAuthRespVo.setIsPerfect(false);
        } else {
            ucWxAuthRespVo.setIsPerfect(true);
        }

        log.info("微信授权信息==>{}", JSON.toJSONString(ucWxAuthRespVo));

        return ucWxAuthRespVo;
    }
}
