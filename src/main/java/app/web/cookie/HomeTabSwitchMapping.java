/*
 * Lookup table indexed by HomeAllTabType ordinal: NORMAL_PICKUP maps to 1, NORMAL_DISPATCHING to
 * 2, and every other tab stays 0.
 */
package app.web.cookie;

import com.velvafen.mobile.delivery.home.HomeAllTabType;

public final class HomeTabSwitchMapping {
    public static final int[] $EnumSwitchMapping$0 = new int[HomeAllTabType.values().length];

    static {
        $EnumSwitchMapping$0[HomeAllTabType.NORMAL_PICKUP.ordinal()] = 1;
        $EnumSwitchMapping$0[HomeAllTabType.NORMAL_DISPATCHING.ordinal()] = 2;
    }
}
