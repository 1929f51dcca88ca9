package com.tormeria.server.service;

/**
 * @ClassName ICacheService
 * @Description 获取缓存 Service
 **/
public interface ICacheService {

	/**
	 * 获取用户认证token
	 * @return java.lang.String
	 **/
	String getLoginToken(String tokenKey);
	/**
	 * 删除用户认证token
	 * @return boolean
	 **/
	boolean delLoginToken(String tokenKey);
	/**
	 * 刷新用户认证token
	 * @param tokenKey, token, source
	 * @return boolean
	 **/
	boolean addLoginToken(String tokenKey, String token, String source);

	/**
	 * Caches a WeChat session key for an openId and returns the cache key it is stored under.
	 */
	String cacheWxSessionKey(String sessionKey, String openId);
}
