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
	String getLoginToken(String userId);
	/**
	 * 删除用户认证token
	 * @return boolean
	 **/
	boolean delLoginToken(String userId);
	/**
	 * 刷新用户认证token
	 * @param userId, token, source
	 * @return boolean
	 **/
	boolean addLoginToken(String userId, String token, String source);

	/**
	 * Caches something derived from a WeChat login code for an app code and returns a String.
	 */
	String cacheWxSessionKey(String code, String appCode);
}
