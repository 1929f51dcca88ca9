/*
 * Hashes passwords as MD5 of (MD5 hex of the password followed by a salt) and generates the short
 * random alphanumeric salts that go with them.
 */
package com.tormeria.server.util;

import java.security.SecureRandom;

import org.apache.commons.codec.digest.DigestUtils;

public class PasswordUtil {

	private static final SecureRandom RANDOM = new SecureRandom();

	/**
	 * Double hashing means the stored value depends on both the password and the salt, so
	 * verifying a login must pass the same salt stored beside the hash.
	 */
	public static String mix(String password, String salt) {
		String newPassword = DigestUtils.md5Hex(password) + salt;
		return DigestUtils.md5Hex(newPassword);
	}

	public static PasswordAndSalt mix(String password) {

		// Four characters drawn from 62 symbols give the salt that is returned alongside the hash
		// so it can be saved with it.
		String salt = getRandomString(4);

		String mixedPassword = mix(password, salt);

		return new PasswordAndSalt(mixedPassword, salt);
	}

    /**
     * With a null salt, Java string concatenation appends the text "null" to the inner MD5 hex
     * before the outer hash.
     */
    public static String mixPassword(String password) {
        return mix(password,null);
    }

	public static String getRandomString(int length) {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < length; i++) {
			// Each character first picks one of three classes evenly: 0 gives an uppercase letter
			// (codes 65 to 90), 1 gives a lowercase letter (97 to 122), 2 gives a digit, so digits
			// appear more often than any single letter.
			int number = RANDOM.nextInt(3);
			long result = 0;
			switch (number) {
				case 0:
					result = RANDOM.nextInt(26) + 65;
					sb.append(String.valueOf((char) result));
					break;
				case 1:
					result = RANDOM.nextInt(26) + 97;
					sb.append(String.valueOf((char) result));
					break;
				case 2:
					sb.append(String.valueOf(RANDOM.nextInt(10)));
					break;
			}
		}
		return sb.toString();
	}

	public static void main(String[] args) {

		String mix = PasswordUtil.mix("<password>", "<salt>");
		System.out.println(mix);

	}

}
