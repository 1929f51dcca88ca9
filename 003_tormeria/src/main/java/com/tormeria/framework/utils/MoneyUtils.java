/*
 * Converts yuan held as BigDecimal to whole fen as Integer and back, at 100 fen per yuan; intValue
 * drops any fraction below one fen.
 */
package com.tormeria.framework.utils;

import java.math.BigDecimal;

/**
 * Yuan / fen conversions.
 */
public final class MoneyUtils {

    private MoneyUtils() {
    }

    public static Integer changeY2F(BigDecimal yuan) {
        return yuan.multiply(BigDecimal.valueOf(100)).intValue();
    }

    public static BigDecimal changeF2Y(Integer fen) {
        return BigDecimal.valueOf(fen, 2);
    }
}
