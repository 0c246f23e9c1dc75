package app.exception.binding.dialog;

import com.velvafen.mobile.delivery.order.exception.simplyprocess.result.ResultButtonType;

/**
 * Maps each button type to a switch branch.
 */
public final class ResultButtonTypeMapping {
    // Branch index per button type ordinal, 0 when the type has no branch
    public static final int[] $EnumSwitchMapping$0 = new int[ResultButtonType.values().length];

    static {
        // Index 1 is the first switch case.
        $EnumSwitchMapping$0[ResultButtonType.CHANGE_TIME_AND_RETURN.ordinal()] = 1;
        // Types left unset keep 0, which means the default branch.
        $EnumSwitchMapping$0[ResultButtonType.APPLY_DELIVERY_FAILED.ordinal()] = 2;
    }
}
