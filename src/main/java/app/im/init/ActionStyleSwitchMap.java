/*
 * Lookup table that gives IMOrCallActionView.ActionStyle ordinals the case numbers 1 (GRAY), 2
 * (GREEN) and 3 (BLUE); any other style's slot stays 0.
 */
package app.im.init;

import com.velvafen.mobile.delivery.im.view.IMOrCallActionView;

public final class ActionStyleSwitchMap {
    public static final int[] $EnumSwitchMapping$0 = new int[IMOrCallActionView.ActionStyle.values().length];

    static {
        $EnumSwitchMapping$0[IMOrCallActionView.ActionStyle.GRAY.ordinal()] = 1;
        $EnumSwitchMapping$0[IMOrCallActionView.ActionStyle.GREEN.ordinal()] = 2;
        $EnumSwitchMapping$0[IMOrCallActionView.ActionStyle.BLUE.ordinal()] = 3;
    }
}
