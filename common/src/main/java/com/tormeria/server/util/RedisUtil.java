/*
 * Builds its own RedisTemplate from the injected connection factory and offers value reads and
 * expiring writes, deletion, existence and remaining-time checks, list ranges and deletion by
 * prefix.
 */
package com.tormeria.server.util;

import org.springframework.boot.autoconfigure.condition.ConditionalOnClass;
import org.springframework.data.redis.connection.RedisConnectionFactory;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.data.redis.serializer.StringRedisSerializer;
import org.springframework.stereotype.Component;

import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Redis access with String keys; values keep their Java types (JDK serialization).
 */
@Component
@ConditionalOnClass(name = "org.springframework.data.redis.core.RedisTemplate")
public class RedisUtil {

    /**
     * Created here rather than injected, so the constructor must call afterPropertiesSet; Spring
     * refuses to run operations on a template that was never initialised.
     */
    private final RedisTemplate<String, Object> redisTemplate = new RedisTemplate<>();

    public RedisUtil(RedisConnectionFactory connectionFactory) {
        redisTemplate.setConnectionFactory(connectionFactory);
        redisTemplate.setKeySerializer(new StringRedisSerializer());
        redisTemplate.afterPropertiesSet();
    }

    public Object get(String key) {
        // A null key gives null without reaching Redis, as does a key that is absent.
        return key == null ? null : redisTemplate.opsForValue().get(key);
    }

    public boolean set(String key, Object value, long seconds) {
        return set(key, value, seconds, TimeUnit.SECONDS);
    }

    public boolean set(String key, Object value, long time, TimeUnit unit) {
        redisTemplate.opsForValue().set(key, value, time, unit);
        return true;
    }

    public void del(String... keys) {
        for (String key : keys) {
            redisTemplate.delete(key);
        }
    }

    public boolean hasKey(String key) {
        return Boolean.TRUE.equals(redisTemplate.hasKey(key));
    }

    /**
     * Seconds the key still lives.
     */
    public long getExpire(String key) {
        Long expire = redisTemplate.getExpire(key, TimeUnit.SECONDS);
        // Redis reports -2 for a missing key and -1 for one without expiry, and these pass
        // through; only a null reply, as inside a pipeline or transaction, becomes 0.
        return expire == null ? 0 : expire;
    }

    public List<Object> lGet(String key, long start, long end) {
        // Both indexes are inclusive and negative ones count from the tail, so 0 and -1 return the
        // whole list.
        return redisTemplate.opsForList().range(key, start, end);
    }

    /**
     * Deletes every key that starts with the prefix.
     */
    public void removeAll(String prefix) {
        // The prefix "user:" becomes the pattern "user:*"; matching keys are listed with the KEYS
        // command and then deleted together.
        redisTemplate.delete(redisTemplate.keys(prefix + "*"));
    }
}
