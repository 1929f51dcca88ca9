/*
 * Hashes user passwords as the MD5 hex of the password's MD5 hex followed by a salt, and makes
 * random alphanumeric salts. The one-argument mix draws a four-character salt and returns it with
 * the hash so both can be stored. Checking a password means calling the two-argument mix with the
 * stored salt and comparing the results.
 */
package com.tormeria.server.util;

import java.security.SecureRandom;
import java.util.Random;

import org.apache.commons.codec.digest.DigestUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 用户密码加密工具类
 */
public class PasswordUtil {

    private static final Logger log = LoggerFactory.getLogger(PasswordUtil.class);

    private static Random random = new SecureRandom();

    /**
     * MD5 + SALT 后再 MD5 加密
     *
     * @param password 密码
     * @param salt     盐
     * @return 混淆密码
     */
    public static String mix(String password, String salt) {
        //md5(md5(password) + salt)
        String newPassword = DigestUtils.md5Hex(password) + salt;
        return DigestUtils.md5Hex(newPassword);
    }

    /**
     * 随机获取SALT，并对密码使用MD5 + SALT加密
     *
     * @param password 密码
     * @return 混淆密码和盐
     */
    public static PasswordAndSalt mix(String password) {
        //获取SALT
        String salt = getRandomString(4);
        String mixedPassword = mix(password, salt);
        return new PasswordAndSalt(mixedPassword, salt);
    }

    /**
     * 混合密码，每次请求使用统一的盐（null）
     */
    public static String mixPassword(String password) {
        // Concatenating a null salt appends the text "null", so every call hashes with that same
        // suffix.
        return mix(password, null);
    }

    /**
     * 生成由大小写字母和数字组成的随机字符串
     */
    public static String getRandomString(int length) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < length; i++) {
            //输出字母还是数字
            int number = random.nextInt(3);
            long result = 0;
            switch (number) {
                case 0:
                    //ASCII在65-90之间为大写,获取大写随机
                    result = Math.round(Math.random() * 25 + 65);
                    sb.append(String.valueOf((char) result));
                    break;
                case 1:
                    //ASCII在97-122之间为小写，获取小写随机
                    result = Math.round(Math.random() * 25 + 97);
                    sb.append(String.valueOf((char) result));
                    break;
                case 2:
                    // Appends one digit from 0 to 9, so each loop step adds exactly one character
                    // and the result has length characters.
                    sb.append(String.valueOf(new Random().nextInt(10)));
                    break;
                default:
                    break;
            }
        }
        return sb.toString();
    }

    /**
     * Prints the hash of a sample password with salt "1234".
     */
    public static void main(String[] args) {
        String mix = PasswordUtil.mix("123456", "1234");
        System.out.println(mix);
    }
}
