/*
 * Lookup table that gives NORMAL case 1 and DIRECT_CANCEL case 2.
 */
package app.exception.reason;

import com.velvafen.mobile.delivery.order.exception.simplyprocess.list.ExceptionListType;

// Maps ExceptionListType ordinals to switch case numbers.
public final class ListTypeSwitchMap {
    /**
     * Indexed by ordinal and sized to the enum; unlisted constants keep 0.
     */
    public static final int[] $EnumSwitchMapping$0 = new int[ExceptionListType.values().length];

    static {
        $EnumSwitchMapping$0[ExceptionListType.NORMAL.ordinal()] = 1;
        $EnumSwitchMapping$0[ExceptionListType.DIRECT_CANCEL.ordinal()] = 2;
    }
}
