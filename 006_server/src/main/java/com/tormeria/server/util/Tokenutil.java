/*
 * Creates and reads user tokens of the form JWT***appCode: gen signs a 30-day JWT and appends the
 * marker and the app code, while parse and getTokenAppCode split the text at the first *** to
 * recover each part.
 */
package com.tormeria.server.util;

import com.tormeria.server.token.TokenBody;
import com.tormeria.server.token.TokenJson;
import com.tormeria.server.token.UserCenterTokenParseUtil;
import com.tormeria.server.token.exception.TokenParseException;
import com.tormeria.framework.utils.JwtUtil;

import java.util.Objects;
import java.util.concurrent.TimeUnit;

public class Tokenutil {

    private static String SPACE_MARK = "***";
    private static String DEFAULT_SECRYKEY  = "YOUR_SECRET_KEY";

    /**
     * A token without *** makes indexOf return -1, so substring throws
     * StringIndexOutOfBoundsException; validateToken turns that into false.
     */
    public static TokenBody parse(String token,String secryKey) throws TokenParseException{
        int spaceIndex = token.indexOf(SPACE_MARK);
        token = token.substring(0,spaceIndex);
        return UserCenterTokenParseUtil.parse(token, secryKey);
    }

    public static String gen(TokenJson tokenJson, String secryKey) {
        Objects.requireNonNull(tokenJson, "生成token参数tokenJson不能为null");
        //userid/devicenumber
        String id = tokenJson.getUserId()+tokenJson.getDeviceNumber();
        // 有效期30天
        long timeTolive = 30L;
        // The JWT id is the user id and the device number joined with no separator.
        String genJwt = JwtUtil.genJwt(id, tokenJson, timeTolive, TimeUnit.DAYS, secryKey);
        return genJwt+SPACE_MARK+tokenJson.getAppCode();
    }

    public static boolean validateToken(String accesstoken,String secryKey) {
        try{
            // Any failure in parsing, a missing marker included, yields false; otherwise the
            // result of TokenBody.expire is returned as it is.
            TokenBody tokenBody = parse(accesstoken, secryKey);
            return tokenBody.expire();
        }catch (Exception e){
            return false;
        }
    }


    /**
     * Joins the three parts with underscores, for example u1_APP_ios.
     */
    public static String genTokenKey(String userId,String appCode,String deviceType){
        return userId+"_"+appCode+"_"+deviceType;
    }

    public static String gen(TokenJson tokenJson) {
        return gen(tokenJson,DEFAULT_SECRYKEY);
    }

    public static String getTokenAppCode(String token){
        // Adds 3, the length of ***, so a1.b2***APP returns APP.
        return token.substring(token.indexOf(SPACE_MARK)+3);
    }

}
