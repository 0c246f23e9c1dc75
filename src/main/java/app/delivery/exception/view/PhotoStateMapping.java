/*
 * Holds two lookup tables, indexed by enum ordinal, that turn WaterMarkType and PhotoState
 * constants into case numbers starting at 1; any ordinal not set in the static block keeps the
 * default 0.
 */
package app.delivery.exception.view;

import com.velvafen.mobile.delivery.order.exception.view.PhotoState;
import com.velvafen.mobile.delivery.utils.WaterMarkUtil;

// Ordinal-to-case tables for switches over WaterMarkType and PhotoState.
public final class PhotoStateMapping {
    public static final int[] $EnumSwitchMapping$0 = new int[WaterMarkUtil.WaterMarkType.values().length];
    public static final int[] $EnumSwitchMapping$1;

    static {
        $EnumSwitchMapping$0[WaterMarkUtil.WaterMarkType.BOTTOM_LEFT.ordinal()] = 1;
        $EnumSwitchMapping$0[WaterMarkUtil.WaterMarkType.BOTTOM_RIGHT.ordinal()] = 2;
        // The second table is created and filled in the static block, so both tables are ready
        // once the class is initialized.
        $EnumSwitchMapping$1 = new int[PhotoState.values().length];
        $EnumSwitchMapping$1[PhotoState.TAKEN.ordinal()] = 1;
        $EnumSwitchMapping$1[PhotoState.DISPLAY.ordinal()] = 2;
        $EnumSwitchMapping$1[PhotoState.AUDIT.ordinal()] = 3;
    }
}
