/*
 * Parses tokens of the form JWT plus an optional "***" suffix into a TokenBody. The suffix is cut
 * off, the JWT signature is checked with a key derived from the secret string, the subject is read
 * as JSON into a TokenJson, and the expiration claim becomes the TokenBody's ttl. validateToken
 * builds on parse and reduces every failure to false.
 */
package com.tormeria.server.token;

import com.tormeria.server.token.exception.TokenParseException;
import com.fasterxml.jackson.databind.ObjectMapper;

import io.jsonwebtoken.Claims;
import io.jsonwebtoken.Jwts;

import java.nio.charset.Charset;
import java.util.Base64;
import java.util.Date;

import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

public class UserCenterTokenParseUtil {


    private final static ObjectMapper OBJECT_MAPPER = new ObjectMapper();
    private static final String SPACE_MARK = "***";

    /**
     * Any parsing failure, including a bad signature, a malformed token or, with jjwt's parser, an
     * expiration already in the past, is wrapped in TokenParseException.
     */
    private static Claims parseJWT(String jwt, String secryKey) throws TokenParseException {
		try {
		    SecretKey key = generalKey(secryKey);
		    Claims claims = Jwts.parser().setSigningKey(key).parseClaimsJws(jwt).getBody();
		    return claims;
		} catch (Exception e) {
		    throw new TokenParseException(e);
		}
	}

    /**
     * token解析
     * @param token  token
     * @param secryKey 秘钥
     * @return token实例
     * @throws TokenParseException 异常
     */
    public static TokenBody parse(String token, String secryKey) throws TokenParseException {

        // Everything from the first "***" on is dropped, e.g. "aaa.bbb.ccc***APP" becomes
        // "aaa.bbb.ccc", so only the JWT is verified.
        if(token.contains(SPACE_MARK)){
            int i = token.indexOf(SPACE_MARK);
            token = token.substring(0,i);
        }

        Claims parseJWT = parseJWT(token, secryKey);
        String subject = parseJWT.getSubject();

         TokenJson tokenJson;
        try {
            // The subject claim must hold TokenJson as JSON text; unknown or malformed content
            // fails here and is wrapped in TokenParseException.
            tokenJson = OBJECT_MAPPER.readValue(subject, TokenJson.class);
        } catch (Exception e) {
            throw new TokenParseException(e);
        }
        Date expiration = parseJWT.getExpiration();
        
		TokenBody tokenBody = new TokenBody();
		tokenBody.setTokenJson(tokenJson);
		tokenBody.setTtl(expiration);
		return tokenBody;
    }

    /**
     * 验证token是否过期
     * @param accesstoken token值
     * @param secryKey  解密密钥
     * @return
     */
    public static boolean validateToken(String accesstoken, String secryKey) {
        try {
            TokenBody tokenBody = parse(accesstoken,secryKey);
            // A token without an expiration has a null ttl, so this line throws
            // NullPointerException, which the catch below turns into false.
            if (tokenBody.getTtl().before(new Date())) {
                //Token已过期
                return false;
            } else {
                //Token有效
                return true;
            }
        } catch (Exception e) {
            //Token无效
            return false;
        }
    }
    
    
    /**
     * The key bytes are the Base64 text of the secret's UTF-8 bytes, not the decoded secret, so
     * whatever signs the tokens must derive its key the same way.
     */
    private static SecretKey generalKey(String secryKey) {
		Charset charset = Charset.forName("utf-8");
		Base64.Encoder encoder = Base64.getEncoder();
		byte[] encodedKey = encoder.encode(secryKey.getBytes(charset));
		SecretKey key = new SecretKeySpec(encodedKey, 0, encodedKey.length, "AES");
		return key;
	}

}
