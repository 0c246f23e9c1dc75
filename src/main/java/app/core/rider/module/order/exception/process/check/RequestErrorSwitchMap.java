/*
 * Lookup table that turns a request error type into a small case number: EMPTY_DATA becomes 1 and
 * NET_ERROR becomes 2.
 */
package app.core.rider.module.order.exception.process.check;

import com.velvafen.mobile.delivery.order.exception.presenter.ExceptionRequestErrorType;

// Maps ExceptionRequestErrorType ordinals to switch case numbers.
public final class RequestErrorSwitchMap {
    /**
     * Sized to the enum's constant count, so every ordinal is a valid index; any constant not
     * listed keeps Java's default 0.
     */
    public static final int[] $EnumSwitchMapping$0 = new int[ExceptionRequestErrorType.values().length];

    static {
        $EnumSwitchMapping$0[ExceptionRequestErrorType.EMPTY_DATA.ordinal()] = 1;
        $EnumSwitchMapping$0[ExceptionRequestErrorType.NET_ERROR.ordinal()] = 2;
    }
}
