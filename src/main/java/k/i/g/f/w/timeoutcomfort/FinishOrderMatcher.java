/*
 * Returns firstOrder only when orderId is positive, firstOrder is non-null, selector yields
 * orderId for it and isTimeoutIcon yields 3; every other case returns null. Example: orderId 5
 * with selector result 5 but icon result 2 gives null.
 */
package k.i.g.f.w.timeoutcomfort;

import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class FinishOrderMatcher {
    public static final FinishOrderMatcher instance = new FinishOrderMatcher();

    @Nullable
    public final <T> T pickMatchingOrder(long orderId, @Nullable T firstOrder, @NotNull Function1<? super T, Long> selector, @NotNull Function1<? super T, Integer> isTimeoutIcon) {
        boolean matches;
        if (orderId <= 0 || firstOrder == null) {
            return null;
        }
        if (selector.invoke(firstOrder).longValue() == orderId) {
            if (isTimeoutIcon.invoke(firstOrder).intValue() == 3) {
                matches = true;
                return !matches ? null : firstOrder;
            }
        }
        matches = false;
        return !matches ? null : firstOrder;
    }
}
