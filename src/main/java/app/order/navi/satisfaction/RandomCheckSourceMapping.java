/*
 * Switch table over RandomCheckSource: the scan-or-code source maps to 1, NORMAL_DELIVERY to 2,
 * and every other constant stays 0.
 */
package app.order.navi.satisfaction;

import com.velvafen.mobile.delivery.order.randomcheck.RandomCheckSource;

/**
 * Ordinal table for switches over {@link RandomCheckSource}.
 */
public final class RandomCheckSourceMapping {
    public static final int[] $EnumSwitchMapping$0 = new int[RandomCheckSource.values().length];

    static {
        $EnumSwitchMapping$0[RandomCheckSource.SCAN_OR_CODE_TAKE_ORDER_AND_FETCH_AFTER_ALL_SUCCESS.ordinal()] = 1;
        $EnumSwitchMapping$0[RandomCheckSource.NORMAL_DELIVERY.ordinal()] = 2;
    }
}
