/*
 * Declares three message hooks, for token invalidation, user actions and patient actions. Each
 * takes an enum that names the cause or action and reports success as a boolean.
 */
package com.tormeria.server.service;

import com.tormeria.server.enums.CommonEnums;
import com.tormeria.server.enums.UserEnums;

public interface IMessageService {

	/**
	 * token失效消息
	 * @return boolean
	 **/
	boolean tokenInvalidMsg(String token, CommonEnums.TokenInvalidCause type);

	/**
	 * 用户行为消息
	 * @return boolean
	 **/
	boolean userActionMsg(String userId, UserEnums.UserActionEnum type);

	/**
	 * 就诊人行为消息
	 * @return boolean
	 **/
	boolean patientActionMsg(String userId, String patientId, UserEnums.PatientInfoStatusEnum type);

}
