/*
 * Adds a named tag to a WeChat official-account follower through a chain of calls to the public
 * WeChat API. accessToken takes an access token from the cache through redisUtil, or fetches one
 * from the token endpoint, and each later step passes it on. focusUser checks that the user is
 * subscribed, userLabel reads the user's tag ids, createdLabel lists the account's tags and picks
 * the one named labelName, and addTags posts the membership update. The result is the last API
 * reply, or null when the chain stops early.
 */
package com.tormeria.server.util;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.tormeria.server.pojo.entity.WXLogin;

import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Objects;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.web.client.RestTemplate;

public class WXLabelUtil {
    private static final Logger log = LoggerFactory.getLogger(WXLabelUtil.class);

    /**
     * Charset used to turn a reply string back into its raw bytes before reading them again as
     * UTF-8.
     */
    private static final String ISO = "ISO-8859-1";

    /**
     * 微信关注后添加标签
     *
     * @param restTemplate
     * @param redisUtil
     * @param appid
     * @param appSecret
     * @param openid
     * @return
     */
    public static String accessToken(RestTemplate restTemplate, RedisUtil redisUtil, String appid, String appSecret, String openid, String labelName) {
        // One fixed cache key holds the token for every caller, so a single fetch serves later
        // calls until the entry expires.
        String accessToken = Objects.toString(redisUtil.get("WXLogin_access_tokens"), null);
        if (StringUtils.isBlank(accessToken)) {
            String access_tokenUrl = "https://api.weixin.qq.com/cgi-bin/token?appid=" + appid + "&secret=" + appSecret + "&grant_type=client_credential";
            // The logged address leaves out the secret.
            log.info("获取access_token的地址" + "https://api.weixin.qq.com/cgi-bin/token?appid=" + appid + "&grant_type=client_credential");
            String access_tokenGet = restTemplate.getForObject(access_tokenUrl, String.class);
            JSONObject access_tokenGetJson = JSON.parseObject(access_tokenGet);
            accessToken = access_tokenGetJson.getString("access_token");
            // Cached with 6000 as the expiry argument; once the entry is missing or blank, the
            // next call requests a fresh token.
            redisUtil.set("WXLogin_access_tokens", accessToken, 6000L);
        }
        return focusUser(restTemplate, accessToken, openid, labelName);
    }

    /**
     * 判断用户是否关注公众号
     *
     * @param restTemplate
     * @param accessToken
     * @param openid
     * @return
     */
    private static String focusUser(RestTemplate restTemplate, String accessToken, String openid, String labelName) {
        String focusUrl = "https://api.weixin.qq.com/cgi-bin/user/info?access_token=" + accessToken + "&openid=" + openid + "&lang=zh_CN";
        String focusUrlList = restTemplate.getForObject(focusUrl, String.class);
        try {
            // Re-decodes the reply: if it was read as ISO-8859-1, encoding with that charset
            // recovers the original bytes, and reading them as UTF-8 restores Chinese text. Every
            // JVM supports ISO-8859-1, so the catch only answers the checked exception declared by
            // getBytes(String).
            focusUrlList = new String(focusUrlList.getBytes(ISO), StandardCharsets.UTF_8);
        } catch (UnsupportedEncodingException e) {
            log.error("用户关注公众号失败：" + e.getMessage());
        }
        JSONObject focusUrlGet = JSON.parseObject(focusUrlList);
        if (focusUrlGet != null) {
            // Only users with subscribe "1" go on to tagging; a reply without the subscribe field
            // (an error reply) ends here.
            if ("1".equals(focusUrlGet.getString("subscribe"))) {
                return userLabel(restTemplate, accessToken, openid, labelName);
            }
        }
        return null;
    }

    /**
     * 获取用户身上的标签列表
     *
     * @param restTemplate
     * @param accessToken
     * @param openid
     * @return
     */
    private static String userLabel(RestTemplate restTemplate, String accessToken, String openid, String labelName) {
        String url = "https://api.weixin.qq.com/cgi-bin/tags/getidlist?access_token=" + accessToken;
        /**
         * 查询标签列表的请求参数
         */
        JSONObject addTagJson = new JSONObject();
        try {
            addTagJson.put("openid", openid);

        } catch (JSONException e) {
            log.error("出现异常:" + e.getMessage(), e);
        }
        // Posts the JSON text {"openid": ...} to ask for the tag ids on this user.
        String userLabel = restTemplate.postForObject(url, addTagJson.toString(), String.class);
        System.out.println("获取用户身上的标签列表：" + userLabel);
        try {
            userLabel = new String(userLabel.getBytes(ISO), StandardCharsets.UTF_8);
        } catch (UnsupportedEncodingException e) {
            log.error("查询用户身上的标签列表失败：" + e.getMessage());
        }
        JSONObject jsonObject = JSON.parseObject(userLabel);
        // tagid_list is read as raw text, so an empty array arrives as [] and a missing field as
        // null.
        String tagIdList = jsonObject.getString("tagid_list");
        if (tagIdList != null && !tagIdList.isEmpty() && !tagIdList.equals("[]")) {
            if (tagIdList != null && !tagIdList.isEmpty() && !tagIdList.equals("[]")) {
                return createdLabel(restTemplate, accessToken, openid, labelName);
            }
            return null;
        }
        return createdLabel(restTemplate, accessToken, openid, labelName);
    }

    /**
     * 查找已创建的标签
     *
     * @param restTemplate
     * @param accessToken
     * @param openid
     * @return
     */
    private static String createdLabel(RestTemplate restTemplate, String accessToken, String openid, String labelName) {
        String url = "https://api.weixin.qq.com/cgi-bin/tags/get?access_token=" + accessToken;
        String created_label = restTemplate.getForObject(url, String.class);
        try {
            created_label = new String(created_label.getBytes(ISO), StandardCharsets.UTF_8);
        } catch (UnsupportedEncodingException e) {
            log.error("查询已创建的标签接口失败：" + e.getMessage());
        }
        JSONObject created_labelList = JSON.parseObject(created_label);
        // The tags array is mapped onto WXLogin objects by name and id; the first tag whose name
        // equals labelName is used, and when none matches the method returns null.
        String tags = created_labelList.getString("tags");
        List<WXLogin> createdLabelList = JSON.parseArray(tags, WXLogin.class);
        for (WXLogin label : createdLabelList) {
            if (label.getName().equals(labelName)) {
                return addTags(restTemplate, accessToken, label.getId().toString(), openid);
            }
        }
        return null;
    }

    /**
     * 给用户添加用户标签
     *
     * @param restTemplate
     * @param accessToken
     * @param id
     * @param openid
     * @return
     */
    private static String addTags(RestTemplate restTemplate, String accessToken, String id, String openid) {
        String addTagurl = "https://api.weixin.qq.com/cgi-bin/groups/members/update?access_token=" + accessToken;
        JSONObject addTagJson = new JSONObject();
        try {
            addTagJson.put("openid", openid);
            // to_groupid carries the matched tag id as text, posted together with the openid.
            addTagJson.put("to_groupid", id);
        } catch (JSONException e) {
            log.error("出现异常:" + e.getMessage(), e);
        }
        // The reply of this update is returned unchanged as the result of the whole chain.
        String addTags = restTemplate.postForObject(addTagurl, addTagJson.toString(), String.class);
        System.out.println("给用户添加用户标签：" + addTags);
        return addTags;
    }
}
