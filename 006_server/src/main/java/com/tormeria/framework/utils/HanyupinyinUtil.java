/*
 * Turns Chinese text into toneless lowercase pinyin with ü written as v, using one shared format
 * that is set once in the static block; getFirstLetter builds on getPinyinString.
 */
package com.tormeria.framework.utils;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * 汉字转拼音
 */
public final class HanyupinyinUtil {

    private static final HanyuPinyinOutputFormat FORMAT = new HanyuPinyinOutputFormat();

    static {
        FORMAT.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        FORMAT.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        FORMAT.setVCharType(HanyuPinyinVCharType.WITH_V);
    }

    private HanyupinyinUtil() {
    }

    /**
     * 北京市 -> beijingshi；非汉字原样保留
     */
    public static String getPinyinString(String text) {
        StringBuilder sb = new StringBuilder();
        for (char c : text.toCharArray()) {
            String[] pinyins;
            try {
                pinyins = PinyinHelper.toHanyuPinyinStringArray(c, FORMAT);
            } catch (BadHanyuPinyinOutputFormatCombination e) {
                // The checked format exception is rethrown unchecked, so callers need not declare
                // it.
                throw new IllegalStateException(e);
            }
            // For a character with several readings only the first entry is used; non-Chinese
            // characters give null and are appended unchanged.
            sb.append(pinyins == null || pinyins.length == 0 ? String.valueOf(c) : pinyins[0]);
        }
        return sb.toString();
    }

    /**
     * 北京市 -> B
     */
    public static String getFirstLetter(String text) {
        // Only the first character is converted. A non-Chinese one is uppercased as it is, so abc
        // gives A, and empty text throws StringIndexOutOfBoundsException.
        return getPinyinString(text.substring(0, 1)).substring(0, 1).toUpperCase();
    }
}
