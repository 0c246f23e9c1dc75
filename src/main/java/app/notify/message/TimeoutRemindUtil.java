/*
 * Checks whether a remind type code equals the value of any TimeoutOrderRemindV2Type constant.
 */
package app.notify.message;

import com.velvafen.mobile.delivery.home.message.handle.TimeoutOrderRemindV2Type;

import org.jetbrains.annotations.Nullable;

public final class TimeoutRemindUtil {
    /**
     * A null code is never valid. Otherwise the constants are scanned in declaration order and the
     * first equal value stops the loop, so a code shared by several constants still gives true.
     */
    public static final boolean isValidRemindType(@Nullable Integer remindType) {
        TimeoutOrderRemindV2Type[] types = TimeoutOrderRemindV2Type.values();
        boolean found = false;

        for (TimeoutOrderRemindV2Type type : types) {
            int value = type.getValue();
            if (remindType != null && value == remindType.intValue()) {
                found = true;
                break;
            }
        }

        return found;
    }
}
