/*
 * Two lookup tables, each with one slot per AiHelperBubblePosition ordinal, map BOTTOM to 1 and
 * LEFT to 2. Every other position keeps 0, the default value of a new int array, so a switch using
 * these codes sends those positions to its default branch.
 */
package app.aihelper;

import com.velvafen.mobile.delivery.aihelper.AiHelperBubblePosition;

/**
 * Ordinal lookup tables for switches over {@link AiHelperBubblePosition}.
 */
public final class BubblePositionSwitchMap {
    public static final int[] $EnumSwitchMapping$0 = new int[AiHelperBubblePosition.values().length];
    public static final int[] $EnumSwitchMapping$1;

    static {
        AiHelperBubblePosition bottom = AiHelperBubblePosition.BOTTOM;
        $EnumSwitchMapping$0[bottom.ordinal()] = 1;
        AiHelperBubblePosition left = AiHelperBubblePosition.LEFT;
        $EnumSwitchMapping$0[left.ordinal()] = 2;
        // The second table is filled with exactly the same codes as the first.
        $EnumSwitchMapping$1 = new int[AiHelperBubblePosition.values().length];
        $EnumSwitchMapping$1[bottom.ordinal()] = 1;
        $EnumSwitchMapping$1[left.ordinal()] = 2;
    }
}
