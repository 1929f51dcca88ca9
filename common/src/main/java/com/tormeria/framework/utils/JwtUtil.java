/*
 * Serializes the payload with Jackson, derives an HMAC key from the secret and returns a compact
 * HS256 token carrying the id, JSON subject, issue time and expiry.
 */
package com.tormeria.framework.utils;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import io.jsonwebtoken.Jwts;
import io.jsonwebtoken.SignatureAlgorithm;

import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Date;
import java.util.concurrent.TimeUnit;

/**
 * Signs a JWT whose subject is the payload as JSON, with the key UserCenterTokenParseUtil parses it with.
 */
public final class JwtUtil {

    private static final ObjectMapper OBJECT_MAPPER = new ObjectMapper();

    private JwtUtil() {
    }

    public static String genJwt(String id, Object subject, long ttl, TimeUnit unit, String secret) {
        String json;
        try {
            json = OBJECT_MAPPER.writeValueAsString(subject);
        } catch (JsonProcessingException e) {
            // Jackson's checked exception is rethrown unchecked, so callers see an
            // IllegalArgumentException for a payload that cannot be serialized.
            throw new IllegalArgumentException(e);
        }
        // The key bytes are the Base64 text of the secret's UTF-8 bytes rather than the raw bytes,
        // so a verifier must encode the same secret the same way to get a matching key.
        byte[] encodedKey = Base64.getEncoder().encode(secret.getBytes(StandardCharsets.UTF_8));
        SecretKey key = new SecretKeySpec(encodedKey, 0, encodedKey.length, "AES");
        // Issue time and expiry come from one clock reading, so ttl 30 with MINUTES puts the
        // expiry exactly 1,800,000 ms after the issue time.
        long now = System.currentTimeMillis();
        return Jwts.builder().setId(id).setSubject(json).setIssuedAt(new Date(now))
                .setExpiration(new Date(now + unit.toMillis(ttl)))
                .signWith(SignatureAlgorithm.HS256, key).compact();
    }
}
