/*
 * Loads the RSA private key once, when Spring builds this bean, into a static field, so the static
 * decode works from any code after that.
 */
package com.tormeria.server.util;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

import javax.crypto.Cipher;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Base64;

/**
 * Decrypts what the client encrypted (RSA, PKCS#1 padding, Base64) with the public half of the rsa.* key pair.
 */
@Component
public class RSAUtils {

    private static PrivateKey privateKey;

    /**
     * rsa.private-key must be Base64 PKCS#8; the MIME decoder lets the value span lines. A bad key
     * makes bean creation fail.
     */
    public RSAUtils(@Value("${rsa.private-key}") String key) throws Exception {
        privateKey = KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(Base64.getMimeDecoder().decode(key)));
    }

    /**
     * Every failure, such as bad Base64, a wrong key or bad padding, surfaces as
     * IllegalArgumentException with the cause kept; a call before the bean exists meets a null key
     * and fails the same way.
     */
    public static String decode(String cipherText) {
        try {
            // A new Cipher on each call, since Cipher instances are not thread-safe.
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, privateKey);
            return new String(cipher.doFinal(Base64.getMimeDecoder().decode(cipherText)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new IllegalArgumentException("RSA decode failed", e);
        }
    }
}
