/*
 * Switch table over ExceptionRequestErrorType: NET_ERROR's ordinal maps to 1 and EMPTY_DATA's to
 * 2, and any other constant stays at the array default 0.
 */
package app.exception.binding;

import com.velvafen.mobile.delivery.order.exception.presenter.ExceptionRequestErrorType;

/**
 * Ordinal table for switches over {@link ExceptionRequestErrorType}.
 */
public final class ExceptionRequestErrorTypeMapping {
    public static final int[] $EnumSwitchMapping$0 = new int[ExceptionRequestErrorType.values().length];

    static {
        $EnumSwitchMapping$0[ExceptionRequestErrorType.NET_ERROR.ordinal()] = 1;
        $EnumSwitchMapping$0[ExceptionRequestErrorType.EMPTY_DATA.ordinal()] = 2;
    }
}
