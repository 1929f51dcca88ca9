/*
 * Sends patient card bind and unbind notices as mini-program subscribe messages through a separate
 * push service over HTTP. bindWx, unbindWx and unbindAli build an ordered map of template fields
 * and pass it, with a template code and the user's openId, to pushTemplateWx or pushTemplateAli.
 * Those two first call getClientCode to look up the client configuration for the app code and
 * platform type, then post a PushSubscribeMessageReqVO to the push address. Both addresses come
 * from the injected ProjProperties as domain name plus path, and a failed client lookup is only
 * logged, not reported to the caller.
 */
package com.tormeria.server.util;

import cn.hutool.core.date.DateUtil;
import cn.hutool.http.HttpRequest;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tormeria.framework.response.BaseResponse;
import com.tormeria.server.config.ProjProperties;
import com.tormeria.server.pojo.bo.PushSubscribeMessageReqVO;
import com.tormeria.server.pojo.bo.PushTemplateReqVO;
import com.tormeria.server.pojo.bo.UcConfigurationDTO;
import com.tormeria.server.pojo.bo.UcConfigurationVO;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class PushMessageUtils {
    private static final Logger log = LoggerFactory.getLogger(PushMessageUtils.class);

    /**
     * App codes accepted by bindWx and unbindWx; each one selects its own pair of bind and unbind
     * template codes below.
     */
    public static final String APP_CODE = "LYCITYYS";
    public static final String BD_APP_CODE = "BDDYZYY";
    /** 小程序跳转页面 */
    public static final String INDEX_PAGE = "pages/index/main/index";

    /** 解除绑定备注 */
    public static final String UNBIND_REMARK = "已解除绑定关系，若线上就医时需要重新绑定";
    /** 绑定成功备注 */
    public static final String BIND_REMARK = "您已成功绑定，可以进行线上线下就医服务";
    /** APP_CODE 解除就诊卡绑定模板 */
    public static final String LYT_CARD_UNBIND = "lyt_card_unbind";
    /** APP_CODE 绑定就诊卡成功模板 */
    public static final String LYT_CARD_BIND = "lyt_card_bind";
    /** BD_APP_CODE 解除就诊卡绑定模板 */
    public static final String BD_CARD_UNBIND = "card_unbind";
    /** BD_APP_CODE 绑定就诊卡成功模板 */
    public static final String BD_CARD_BIND = "card_bind";

    /**
     * Supplies the domain name, the message push path and the path that getClientCode posts to.
     */
    @Autowired
    private ProjProperties projProperties;

    /**
     * 微信解绑通知
     * 已解除绑定关系，若线上就医时需要重新绑定
     *
     * @param patientName
     * @param openId
     */
    public void unbindWx(String patientName, String openId, String appCode){
        // The page is where the message leads inside the mini-program; the app code is set later,
        // and only once a known app code has matched.
        PushTemplateReqVO template = new PushTemplateReqVO();
        template.setPage(PushMessageUtils.INDEX_PAGE);

        // LinkedHashMap keeps the keys in the order thing1, time2, thing3 when serialized; each
        // field is wrapped as a map holding a single value entry.
        LinkedHashMap<String, Map<String, Object>> templateParam = new LinkedHashMap<>();
        Map<String, Object> remark = new HashMap<>();
        remark.put("value", UNBIND_REMARK);
        Map<String, Object> name = new HashMap<>();
        name.put("value", patientName);
        Map<String, Object> time = new HashMap<>();
        // DateUtil.now gives the current time as text in the form yyyy-MM-dd HH:mm:ss.
        time.put("value", DateUtil.now());
        templateParam.put("thing1", name);
        templateParam.put("time2", time);
        templateParam.put("thing3", remark);
        // An appCode matching neither constant, null included, falls through both branches, so
        // nothing is sent and nothing is logged.
        if (APP_CODE.equals(appCode)) {
            template.setAppCode(APP_CODE);
            pushTemplateWx(template, LYT_CARD_UNBIND, templateParam, openId);
        } else if (BD_APP_CODE.equals(appCode)) {
            template.setAppCode(BD_APP_CODE);
            pushTemplateWx(template, BD_CARD_UNBIND, templateParam, openId);
        }
    }

    /**
     * 微信绑定通知
     * 您已成功绑定，可以进行线上线下就医服务
     *
     * @param patientName
     * @param openId
     */
    public void bindWx(String patientName, String openId, String appCode){
        PushTemplateReqVO template = new PushTemplateReqVO();
        template.setPage(PushMessageUtils.INDEX_PAGE);

        // Builds the same three fields as unbindWx; only the remark text and the template codes
        // differ.
        LinkedHashMap<String, Map<String, Object>> templateParam = new LinkedHashMap<>();
        Map<String, Object> remark = new HashMap<>();
        remark.put("value", BIND_REMARK);
        Map<String, Object> name = new HashMap<>();
        name.put("value", patientName);
        Map<String, Object> time = new HashMap<>();
        time.put("value", DateUtil.now());
        templateParam.put("thing1", name);
        templateParam.put("time2", time);
        templateParam.put("thing3", remark);
        if (APP_CODE.equals(appCode)) {
            template.setAppCode(APP_CODE);
            pushTemplateWx(template, LYT_CARD_BIND, templateParam, openId);
        } else if (BD_APP_CODE.equals(appCode)) {
            template.setAppCode(BD_APP_CODE);
            pushTemplateWx(template, BD_CARD_BIND, templateParam, openId);
        }
    }

    /**
     * 支付宝解绑通知
     *
     * @param patientName
     * @param patientNumber
     * @param openId
     */
    public void unbindAli(String patientName, String patientNumber, String openId, String appCode){
        PushTemplateReqVO template = new PushTemplateReqVO();
        template.setAppCode(APP_CODE);
        template.setPage(PushMessageUtils.INDEX_PAGE);

        // This payload has just two fields, keyword1 with the patient name and keyword2 with the
        // patient number, with no time or remark.
        LinkedHashMap<String, Map<String, Object>> templateParam = new LinkedHashMap<>();
        Map<String, Object> name = new HashMap<>();
        name.put("value", patientName);
        Map<String, Object> number = new HashMap<>();
        number.put("value", patientNumber);
        templateParam.put("keyword1", name);
        templateParam.put("keyword2", number);
        pushTemplateAli(template, LYT_CARD_UNBIND, templateParam, openId);
    }

    /**
     * 微信模板消息推送
     *
     * @param template      模板参数封装对象
     * @param templateId    模板id
     * @param templateParam 模板参数
     * @param openId        用户openId
     */
    public void pushTemplateWx(PushTemplateReqVO template, String templateId,  Map<String, Map<String, Object>> templateParam, String openId){
        // The lookup pairs the template's app code with the fixed type weChatApplets;
        // getClientCode returns null for every failure it catches, and that null stops the push
        // here with one log line.
        UcConfigurationDTO clientCodeParam = new UcConfigurationDTO(template.getAppCode(), "weChatApplets");
        UcConfigurationVO client = getClientCode(clientCodeParam);
        if (Objects.isNull(client)) {
            log.error("微信推送失败,获取clientCode失败");
            return;
        }
        // The configuration's clientCode field holds a JSON object as text, and the value sent is
        // that object's own clientCode entry.
        String clientCode = JSONObject.parseObject(client.getClientCode()).getString("clientCode");
        PushSubscribeMessageReqVO message = new PushSubscribeMessageReqVO();
        message.setClientCode(clientCode);
        message.setTemplateCode(templateId);
        message.setOpenId(openId);
        message.setData(templateParam);
        message.setPage(template.getPage());
        // The platform is wx here and alipay in pushTemplateAli; apart from the lookup type, the
        // two messages are built alike.
        message.setPlatform("wx");
        //推送
        String pushUrl = projProperties.getDomainName() + projProperties.getMsgPush();
        log.info("微信模板消息入参：{}", JSON.toJSONString(message));
        // The message goes out as a JSON body; the reply text is only logged, and its content is
        // not checked or returned.
        String result = HttpRequest.post(pushUrl).header("Content-Type", "application/json;charset=UTF-8").body(JSON.toJSONString(message)).execute().body();
        log.info("微信模板消息推送结果：{}", result);
    }

    /**
     * 支付宝模板消息推送
     *
     * @param template      模板参数封装对象
     * @param templateId    模板id
     * @param templateParam 模板参数
     * @param openId        用户openId
     */
    public void pushTemplateAli(PushTemplateReqVO template, String templateId,  Map<String, Map<String, Object>> templateParam, String openId){
        // Same flow as pushTemplateWx, except that the configuration is looked up with the type
        // aliApplets.
        UcConfigurationDTO clientCodeParam = new UcConfigurationDTO(template.getAppCode(), "aliApplets");
        UcConfigurationVO client = getClientCode(clientCodeParam);
        if (Objects.isNull(client)) {
            log.error("微信推送失败,获取clientCode失败");
            return;
        }
        String clientCode = JSONObject.parseObject(client.getClientCode()).getString("clientCode");
        PushSubscribeMessageReqVO message = new PushSubscribeMessageReqVO();
        message.setClientCode(clientCode);
        message.setTemplateCode(templateId);
        message.setOpenId(openId);
        message.setData(templateParam);
        message.setPage(template.getPage());
        message.setPlatform("alipay");
        //推送
        String pushUrl = projProperties.getDomainName() + projProperties.getMsgPush();
        log.info("微信模板消息入参：{}", JSON.toJSONString(message));
        String result = HttpRequest.post(pushUrl).header("Content-Type", "application/json;charset=UTF-8").body(JSON.toJSONString(message)).execute().body();
        log.info("微信模板消息推送结果：{}", result);
    }

    /**
     * 获取推送client_code
     *
     * @param configDto
     * @return
     */
    public UcConfigurationVO getClientCode(UcConfigurationDTO configDto) {
        // Stays null unless a non-empty reply parses as a successful BaseResponse, so callers
        // treat null as the one failure signal.
        UcConfigurationVO configurationVO = null;
        try {
            String clientCodeUrl = projProperties.getDomainName() + projProperties.getGetDetail();
            // The DTO is sent as a UTF-8 JSON body; an empty reply skips parsing and leaves the
            // result null.
            String result = HttpRequest.post(clientCodeUrl).header("Content-Type", "application/json;charset=UTF-8").body(JSON.toJSONString(configDto)).execute().body();
            log.info("获取客户端编码结果：{}", result);
            if (StringUtils.isNotEmpty(result)) {
                BaseResponse baseResponse = JSONObject.parseObject(result, BaseResponse.class);
                if (baseResponse.isSuccess()) {
                    // The data field is turned back into text with String.valueOf and then parsed
                    // again into UcConfigurationVO.
                    configurationVO = JSONObject.parseObject(String.valueOf(baseResponse.getData()), UcConfigurationVO.class);
                }
            }
        } catch (Exception e) {
            // Any exception, from the HTTP call or from parsing, is logged by its message only and
            // leaves the result null.
            log.error("获取推送client_code - 获取异常{}", e.getMessage());
        }
        return configurationVO;
    }

}
