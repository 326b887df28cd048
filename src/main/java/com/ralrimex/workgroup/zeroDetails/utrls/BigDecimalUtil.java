/*
 * Performs float, long and decimal-string arithmetic through BigDecimal, with HALF_UP rounding to
 * a given scale for add and divide, plus formatting that drops trailing zeros. The short overloads
 * use DEF_DIV_SCALE or a scale of 2.
 */
package com.ralrimex.workgroup.zeroDetails.utrls;

import java.math.BigDecimal;

public class BigDecimalUtil {
    private BigDecimalUtil() {
    }

    /**
     * valueOf widens each float to double first, so the sum carries the float's binary error until
     * setScale rounds it; add(0.1f, 0.2f, 2) gives 0.30 before the conversion back to float.
     */
    public static float add(float v1, float v2, int round) {
        BigDecimal b1 = BigDecimal.valueOf(v1);
        BigDecimal b2 = BigDecimal.valueOf(v2);
        return b1.add(b2).setScale(round, BigDecimal.ROUND_HALF_UP).floatValue();
    }

    /**
     * Strings must be valid BigDecimal literals or the constructor throws NumberFormatException;
     * add("1.005", "0", 2) rounds to "1.01".
     */
    public static String add(String v1, String v2, int round) {
        BigDecimal b1 = new BigDecimal(v1);
        BigDecimal b2 = new BigDecimal(v2);
        return b1.add(b2).setScale(round, BigDecimal.ROUND_HALF_UP).toString();
    }

    public static float add(float v1, float v2) {
        return add(v1, v2, 2);
    }

    /**
     * Unlike add, sub and mul apply no scale or rounding.
     */
    public static float sub(float v1, float v2) {
        BigDecimal b1 = BigDecimal.valueOf(v1);
        BigDecimal b2 = BigDecimal.valueOf(v2);
        return b1.subtract(b2).floatValue();
    }

    public static float mul(float v1, float v2) {
        BigDecimal b1 = BigDecimal.valueOf(v1);
        BigDecimal b2 = BigDecimal.valueOf(v2);
        return b1.multiply(b2).floatValue();
    }

    public static float div(float v1, float v2) throws IllegalAccessException {
        return div(v1, v2, DEF_DIV_SCALE);
    }

    /**
     * The longs are widened to float for the three-argument overload, so large values lose
     * precision before dividing.
     */
    public static long divLong(long v1, long v2) throws IllegalAccessException {
        return divLong(v1, v2, DEF_DIV_SCALE);
    }

    public static int divint(float v1, float v2) throws IllegalAccessException {
        return divint(v1, v2, DEF_DIV_SCALE);
    }


    /**
     * A negative scale is rejected before dividing; div(1, 3) at scale 2 rounds to 0.33, and a
     * zero divisor throws ArithmeticException from BigDecimal.
     */
    public static float div(float v1, float v2, int scale) throws IllegalAccessException {
        if (scale < 0) {
            throw new IllegalAccessException("精确度不能小于0");
        }
        BigDecimal b1 = BigDecimal.valueOf(v1);
        BigDecimal b2 = BigDecimal.valueOf(v2);
        return b1.divide(b2, scale, BigDecimal.ROUND_HALF_UP).floatValue();
    }


    public static long divLong(float v1, float v2, int scale) throws IllegalAccessException {
        if (scale < 0) {
            throw new IllegalAccessException("精确度不能小于0");
        }
        BigDecimal b1 = BigDecimal.valueOf(v1);
        BigDecimal b2 = BigDecimal.valueOf(v2);
        return b1.divide(b2, scale, BigDecimal.ROUND_HALF_UP).longValue();
    }

    /**
     * Rounds to scale first, then intValue drops the fraction: divint(7, 2) gives 3.50, then 3.
     */
    public static int divint(float v1, float v2, int scale) throws IllegalAccessException {
        if (scale < 0) {
            throw new IllegalAccessException("精确度不能小于0");
        }
        BigDecimal b1 = BigDecimal.valueOf(v1);
        BigDecimal b2 = BigDecimal.valueOf(v2);
        return b1.divide(b2, scale, BigDecimal.ROUND_HALF_UP).intValue();
    }

    /**
     * Rounding is done as division by 1 at the requested scale.
     */
    public static float round(float v, int scale) throws IllegalAccessException {
        return div(v, 1, scale);
    }

    private static final int DEF_DIV_SCALE = 2;

    /**
     * Float.toString plus toPlainString avoids exponent form: 1.0E-5f becomes "0.000010", then
     * "0.00001".
     */
    public static String subZeroAndDot(float s) {

        return subZeroAndDot(new BigDecimal(Float.toString(s)).toPlainString());
    }

    public static String subZeroAndDot(String s) {
        // Only strings with a dot after the first character are trimmed, so "100" keeps its zeros;
        // "2.50" becomes "2.5", and "2.00" becomes "2." then "2".
        if (s.indexOf(".") > 0) {
            s = s.replaceAll("0+?$", "");
            s = s.replaceAll("[.]$", "");
        }
        return s;
    }
}
