package com.tormeria.server.token;

import com.tormeria.framework.utils.JwtUtil;
import com.tormeria.server.token.exception.TokenParseException;

import java.util.Objects;
import java.util.concurrent.TimeUnit;

public class TokenUtil {

    private static String SPACE_MARK = "***";


    /**
     * Cuts the token at the first "***" so only the JWT is verified; "abc.def.ghi***APP" becomes
     * "abc.def.ghi". A null token throws NullPointerException.
     */
    public static TokenBody parse(String token, String secretKey) throws TokenParseException {

        if(token.contains(SPACE_MARK)){
            int i = token.indexOf(SPACE_MARK);
            token = token.substring(0,i);
        }


        return UserCenterTokenParseUtil.parse(token, secretKey);
    }

    /**
     *
     *  生成token，结果为 jwt + "***" + appCode
     *
     * @param tokenJson  body
     * @param secretKey   秘钥
     * @param timeToLive token过期时间
     * @param timeUnit   时间单位
     * @return token
     */
    public static String gen(TokenJson tokenJson, String secretKey, Long timeToLive, TimeUnit timeUnit) {
        Objects.requireNonNull(tokenJson, "生成token参数tokenJson不能为null");

        // token id 由账号、账号ID和设备号拼成
        String id =
                tokenJson.getAccountNo() +tokenJson.getAccountId()+tokenJson.getDeviceNumber();

        String genJwt = JwtUtil.genJwt(id, tokenJson, timeToLive, timeUnit, secretKey);

        // The first "***" is the separator that parse and getTokenAppCode split on, so an appCode
        // may itself contain "***".
        return genJwt + SPACE_MARK + tokenJson.getAppCode();
    }

    /**
     * 验证token是否过期
     * @param accesstoken
     * @param secretKey
     * @return
     */
    public static boolean validateToken(String accesstoken, String secretKey) {
        // Any failure, including a null token or bad signature, yields false. Otherwise the result
        // is TokenBody.expire(), which is true while the expiry is still ahead.
        try {
            TokenBody tokenBody = parse(accesstoken,secretKey);
            return tokenBody.expire();
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 获取token key
     * @param userId
     * @param appCode 应用标识
     * @param deviceType 设备标识
     * @return
     */
    public static String genTokenKey(String userId , String appCode,String deviceType){
        // For example ("12", "APP", "ios") gives "12_APP_ios".
        return userId + "_" + appCode + "_" + deviceType;
    }

    /**
     * 从token中获取appCode
     * @param token
     * @return
     */
    public static String getTokenAppCode(String token){
        // The 3 is the length of SPACE_MARK. The result is the text after the first marker, or
        // null if there is no marker.
        return token.contains(SPACE_MARK) ? token.substring(token.indexOf(SPACE_MARK)+3) : null;
    }

}
