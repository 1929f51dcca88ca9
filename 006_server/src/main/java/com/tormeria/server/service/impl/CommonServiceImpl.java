/*
 * Produces an image captcha: it draws an image with its text, stores the text in Redis under a
 * random key for ten minutes, and returns that key with the image as a PNG data URI. The client
 * must send the returned key back so the stored text can be looked up for comparison.
 */
package com.tormeria.server.service.impl;

import com.tormeria.common.pojo.vo.VercodeRespVo;
import com.tormeria.framework.response.BaseResponse;
import com.tormeria.framework.utils.RandomUtil;
import com.tormeria.framework.utils.VerifyCodeUtil;
import com.tormeria.server.service.ICommonService;
import com.tormeria.server.util.RedisUtil;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.imageio.ImageIO;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

import sun.misc.BASE64Encoder;

@Service
public class CommonServiceImpl implements ICommonService {

    private static final Logger log = LoggerFactory.getLogger(CommonServiceImpl.class);
    @Autowired
    RedisUtil redisUtil;

    /**
     * 获取验证码
     */
    @Override
    public BaseResponse<VercodeRespVo> getVerCode(int width, int height) {
        // If either dimension is zero, both are reset; a request for 120 by 0 yields a 100 by 40
        // image, not 120 by 40.
        if (width == 0 || height == 0) {
            width = 100;
            height = 40;
        }
        //生成验证码
        VerifyCodeUtil vc = new VerifyCodeUtil();
        //设置生成的验证码的宽高
        if (height != 0 && width != 0) {
            vc.setHeight(height);
            vc.setWidth(width);
        }
        //生成验证码图片
        BufferedImage image = vc.getImage();
        //生成的验证码的字符
        String text = vc.getText();

        String random = RandomUtil.getRandom();
        //存入缓存
        redisUtil.set("vercode_" + random, text, 10 * 60);

        //  租用ImageIO三方工具类实现图片转base64编码
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // If writing the PNG fails, the error is only logged and the response is still built from
        // whatever bytes the stream holds.
        try {
            ImageIO.write(image, "png", baos);
        } catch (IOException e) {
            log.info("获取图文验证码 异常", e.getMessage());
            log.error("出现异常:" + e.getMessage(), e);
        }
        byte[] bytes = baos.toByteArray();
        BASE64Encoder encoder = new BASE64Encoder();
        // BASE64Encoder wraps its output into lines of 76 characters, so the trim and the
        // line-break removal below are needed to keep the data URI on one line.
        String png_base64 = encoder.encodeBuffer(bytes).trim();
        png_base64 = png_base64.replaceAll("\n", "").replaceAll("\r", "");

        VercodeRespVo vercodeRespVo = new VercodeRespVo();
        vercodeRespVo.setVercodeKey("vercode_" + random);
        // The bytes are PNG, and the prefix declares image/png.
        vercodeRespVo.setPng_base64("data:image/png;base64," + png_base64);
        log.info("获取图文验证码 验证码:" + text);
        return BaseResponse.success(vercodeRespVo);
    }
}
