/*
 * Holds the decoded payload of a token together with its expiry time, as built by the token
 * parser.
 */
package com.tormeria.server.token;

import java.util.Date;

public class TokenBody {

	private TokenJson tokenJson;

	private Date ttl;

	public TokenJson getTokenJson() {
		return tokenJson;
	}

	public void setTokenJson(TokenJson tokenJson) {
		this.tokenJson = tokenJson;
	}

	public Date getTtl() {
		return ttl;
	}

	public void setTtl(Date ttl) {
		this.ttl = ttl;
	}

	/**
	 * Returns true while the expiry time is still in the future, meaning the token is still
	 * usable, and false once it has passed or when no expiry is set.
	 */
	public boolean expire() {
		if (ttl == null) {
			return false;
		}
		boolean after = ttl.after(new Date());
		return after;
	}

	@Override
	public String toString() {
		return String.format(
				"TokenBody [tokenJson=%s, ttl=%s]",
				tokenJson, ttl);
	}

}
