/*
 * Response that pairs a picture verification code's key with its image, as a BufferedImage and as
 * png_base64.
 */
package com.tormeria.server.vo;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.awt.image.BufferedImage;

@Data
public class VercodeRespVo {
    @ApiModelProperty("图文验证码key")
    private String vercodeKey;
    @ApiModelProperty("图文验证码")
    private BufferedImage image;

    private String png_base64;

}
