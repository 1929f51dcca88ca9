/*
 * Feign client of the cache-server service. The key always travels as a query parameter, and a
 * value travels as the raw request body. Both set variants post to one path and differ only in the
 * expireSeconds parameter.
 */
package com.tormeria.cache.client;

import com.tormeria.framework.common.ResultInfo;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * The cache service.
 */
@FeignClient(name = "cache-server")
public interface RedisClient {

    @PostMapping("/api/v1/redis/set")
    ResultInfo<Integer> set(@RequestParam("key") String key, @RequestBody String value, @RequestParam("expireSeconds") int expireSeconds);

    /**
     * Same path, but the request carries no expireSeconds parameter.
     */
    @PostMapping("/api/v1/redis/set")
    ResultInfo<Integer> set(@RequestParam("key") String key, @RequestBody String value);

    @GetMapping("/api/v1/redis/get")
    ResultInfo<String> get(@RequestParam("key") String key);

    @PostMapping("/api/v1/redis/del")
    ResultInfo<String> del(@RequestParam("key") String key);
}
