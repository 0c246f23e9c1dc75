/*
 * Runs an action only if more than 500 ms have passed since the last accepted call, using one
 * static timestamp shared by every caller.
 */
package app.common.permission;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import org.jetbrains.annotations.NotNull;

public final class ClickThrottle {
    public static long lastClickTime = 0;

    public static final void runThrottled(@NotNull Function0<Unit> action) {
        if (System.currentTimeMillis() - lastClickTime > 500) {
            lastClickTime = System.currentTimeMillis();
            action.invoke();
        }
    }
}
