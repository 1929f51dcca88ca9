/*
 * Returns the salted hash and the random salt from one password-hashing call together, so both can
 * be stored and the salt reused to check a later login.
 */
package com.tormeria.server.util;

public class PasswordAndSalt {
	
	/**
	 * The MD5-based hash produced from the password and the salt below.
	 */
	private String mixedPassword;

	/**
	 * The random salt that must be kept with the hash to recompute it on verification.
	 */
	private String salt;

	
	public PasswordAndSalt(String mixedPassword, String salt) {
		super();
		this.mixedPassword = mixedPassword;
		this.salt = salt;
	}

	public String getMixedPassword() {
		return mixedPassword;
	}

	public void setMixedPassword(String mixedPassword) {
		this.mixedPassword = mixedPassword;
	}

	public String getSalt() {
		return salt;
	}

	public void setSalt(String salt) {
		this.salt = salt;
	}

	@Override
	public String toString() {
		return String.format("PasswordAndSalt [mixedPassword=%s, salt=%s]", mixedPassword, salt);
	}

}
