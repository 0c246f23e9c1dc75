/*
 * Maps BOTTOM_LEFT to 1 and BOTTOM_RIGHT to 2 by ordinal; any other WaterMarkType constant keeps
 * 0.
 */
package app.delivery.exception.view;

import com.velvafen.mobile.delivery.utils.WaterMarkUtil;

// Ordinal-to-case table for switches over WaterMarkType.
public final class WaterMarkTypeMapping {
    /**
     * Sized to the full constant count, so every ordinal is a valid index.
     */
    public static final int[] $EnumSwitchMapping$0 = new int[WaterMarkUtil.WaterMarkType.values().length];

    static {
        $EnumSwitchMapping$0[WaterMarkUtil.WaterMarkType.BOTTOM_LEFT.ordinal()] = 1;
        $EnumSwitchMapping$0[WaterMarkUtil.WaterMarkType.BOTTOM_RIGHT.ordinal()] = 2;
    }
}
