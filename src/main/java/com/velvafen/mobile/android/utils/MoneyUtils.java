package com.velvafen.mobile.android.utils;

import java.math.BigDecimal;

/**
 * Money sums done in decimal, so that amounts such as a parcel's insured price come out exact.
 */
public final class MoneyUtils {

    private MoneyUtils() {
    }

    public static BigDecimal multiply(String a, String b) {
        return new BigDecimal(a.trim()).multiply(new BigDecimal(b.trim()));
    }

    /** Rounds to whole cents, halves up. */
    public static double round(double value) {
        return BigDecimal.valueOf(value).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
    }
}
