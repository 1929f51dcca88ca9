/*
 * Covers the captcha and SMS endpoints under /api/verify and how WEB logins use the captcha.
 * Captcha tests fetch an image, read its text from Redis by the returned key, and show a WEB
 * password login needs that text once, matched case-insensitively. Lock tests preset the Redis
 * counters verCode_, lockNum_ and DynamicVerCode_ to show that the fifth miss locks the account,
 * that the lock time grows with lockNum_ and stops at its fourth step, and that the device type
 * picks which counter a login uses.
 */
package com.tormeria.server.api;

import com.alibaba.fastjson.JSONObject;
import com.tormeria.server.conmon.enums.ErrorEnum;
import org.junit.jupiter.api.Test;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.util.Base64;

import static org.assertj.core.api.Assertions.assertThat;

class VerifyCodeControllerTest extends AuthTestBase {

    @Test
    void getVercodeGivesAPngAndKeepsItsText() throws Exception {
        JSONObject data = getJson("/api/verify/getVercode?width=120&height=50").getJSONObject("data");
        String png = data.getString("png_base64");
        // The image arrives as a data URL; the part after the comma is Base64 image data.
        assertThat(png).startsWith("data:image/jpeg;base64,");
        BufferedImage image = ImageIO.read(new ByteArrayInputStream(Base64.getDecoder().decode(png.substring(png.indexOf(',') + 1))));
        assertThat(image.getWidth()).isEqualTo(120);
        assertThat(image.getHeight()).isEqualTo(50);
        // The returned key holds the 4-character text in Redis.
        assertThat((String) redisUtil.get(data.getString("vercodeKey"))).hasSize(4);
    }

    @Test
    void sendSms() throws Exception {
        String phone = "137" + random(8);
        JSONObject sms = sendSms(phone, "HYT");
        assertThat(sms.getJSONObject("response").getString("code")).isEqualTo("1");
        assertThat(sms.getJSONObject("response").getJSONObject("data").getString("authKey")).isEqualTo(sms.getString("authKey"));
        // Sending stores the app's push config in Redis under PUSHHYT_sms.
        assertThat(redisUtil.get("PUSHHYT_sms")).asString().contains("HYT_HYT");

        // An app code with no push config answers PUSH_CONFIG_NULL.
        assertThat(sendSms(phone, "NOAPP").getJSONObject("response").getString("msg"))
                .isEqualTo(ErrorEnum.PUSH_CONFIG_NULL.getMsg());
    }

    private JSONObject webLogin(JSONObject account, String vercodeKey, String vercodeValue) throws Exception {
        // WEB device type, so login also checks the captcha key and value.
        JSONObject req = loginRequest("1", "WEB", account.getString("loginName"),
                account.getString("accountId").substring(0, 5), 2, "HYT");
        req.put("vercodeKey", vercodeKey);
        req.put("vercodeValue", vercodeValue);
        return login(req);
    }

    @Test
    void webLoginNeedsTheCaptchaOnce() throws Exception {
        JSONObject account = account(2, "HYT");
        String key = getJson("/api/verify/getVercode").getJSONObject("data").getString("vercodeKey");
        String text = (String) redisUtil.get(key);

        // Without a captcha value the login is refused with the captcha prompt.
        assertThat(webLogin(account, key, null).getString("msg")).isEqualTo("登录失败：请输入正确的图文验证码！");
        // Lower-case text passes, and this success uses up the captcha.
        assertThat(webLogin(account, key, text.toLowerCase()).getString("code")).isEqualTo("1");
        // Reusing the key fails with VERCODE_ERROR and starts the verCode_ counter at 1.
        JSONObject res = webLogin(account, key, text);
        assertThat(res.getString("msg")).isEqualTo("登录失败：" + ErrorEnum.VERCODE_ERROR.getMsg());
        assertThat(redisUtil.get("verCode_" + account.getString("accountId"))).isEqualTo(1);
    }

    @Test
    void fifthWrongCaptchaClimbsTheLockLadder() throws Exception {
        JSONObject account = account(2, "HYT");
        String id = account.getString("accountId");
        // Counter at 4 and a key with no stored text, so this miss is the fifth.
        redisUtil.set("verCode_" + id, 4, 60);
        assertThat(webLogin(account, "vercode_none", "abcd").getString("msg"))
                .isEqualTo("登录失败：图文验证码连续校验失败五次，账号已被锁定，请在10分钟后再次尝试");
        assertThat(redisUtil.get("lockNum_" + id)).isEqualTo(1);
        // Locking clears the verCode_ counter and sets lockNum_ to 1, for a 10-minute lock.
        assertThat(redisUtil.get("verCode_" + id)).isNull();

        redisUtil.set("verCode_" + id, 4, 60);
        // The second lock lasts 30 minutes; the lock_ key's expiry, in seconds, lies between 1700
        // and 1800.
        assertThat(webLogin(account, "vercode_none", "abcd").getString("msg")).endsWith("请在30分钟后再次尝试");
        assertThat(redisUtil.getExpire("lock_" + id)).isBetween(1700L, 1800L);
    }

    @Test
    void locksPastTheFourthOfTheDayStayAtTheLastStep() throws Exception {
        JSONObject account = account(2, "HYT");
        String id = account.getString("accountId");
        // With lockNum_ already at 4, the next lock keeps it at 4.
        redisUtil.set("lockNum_" + id, 4, 60);
        redisUtil.set("verCode_" + id, 4, 60);
        assertThat(webLogin(account, "vercode_none", "abcd").getString("msg")).startsWith("登录失败：图文验证码连续校验失败五次");
        assertThat(redisUtil.get("lockNum_" + id)).isEqualTo(4);

        JSONObject sms = sendSms(account.getString("mobilePhone"), "HYT");
        // SMS login from WEB with a wrong code and a bad captcha: the captcha counter reaches five
        // first, so its lock message is returned.
        JSONObject req = loginRequest("0", "WEB", account.getString("mobilePhone"),
                encrypt("000000".equals(sms.getString("code")) ? "111111" : "000000"), 2, "HYT");
        req.put("authKey", sms.getString("authKey"));
        req.put("vercodeKey", "vercode_none");
        req.put("vercodeValue", "abcd");
        // The earlier lock is removed, so the request reaches the counters.
        redisUtil.del("lock_" + id);
        redisUtil.set("verCode_" + id, 4, 60);
        assertThat(login(req).getString("msg")).startsWith("登录失败：图文验证码连续校验失败五次");

        // From APP the captcha is not checked, and the wrong SMS code counts on DynamicVerCode_
        // instead.
        req.put("loginDeviceType", "APP");
        redisUtil.del("lock_" + id);
        redisUtil.set("DynamicVerCode_" + id, 4, 60);
        assertThat(login(req).getString("msg")).startsWith("登录失败：动态验证码连续校验失败五次");
    }
}
