/*
 * Maps a home tab type to its full-time counterpart while the current work mode is full-time, and
 * otherwise returns the input unchanged.
 */
package app.web.cookie;

import com.velvafen.mobile.delivery.home.HomeAllTabType;

import app.common.permission.WorkModeUtils;

import org.jetbrains.annotations.NotNull;

public final class FullTimeTabMapper {
     public static final  FullTimeTabMapper  INSTANCE = new FullTimeTabMapper();
    /**
     * Mutable static flag shared by every caller; setting it false switches the mapping to the
     * no-new-task variants.
     */
    public static boolean isFullTimeEnabled=true;
     @NotNull
     public final HomeAllTabType mapTabType(@NotNull HomeAllTabType tabType) {
        // In full-time mode the normal tabs map to their full-time variants
        if (WorkModeUtils.isFullTimeMode()) {
            switch (tabType){
                case NORMAL_PICKUP:
                    // Example: in full-time mode NORMAL_PICKUP becomes FULL_TIME_PICKUP with the
                    // flag true, or FULL_TIME_NO_NEW_TASK_PICKUP with it false.
                    return isFullTimeEnabled?HomeAllTabType.FULL_TIME_PICKUP:HomeAllTabType.FULL_TIME_NO_NEW_TASK_PICKUP;
                case NORMAL_DISPATCHING:
                    return isFullTimeEnabled?HomeAllTabType.FULL_TIME_DISPATCHING:HomeAllTabType.FULL_TIME_NO_NEW_TASK_DISPATCHING;
                // Any other tab, such as FULL_TIME_PICKUP itself, falls through and is returned as
                // given.
                default:
                    break;
            }
        }
        return tabType;
     }

    public final boolean isFullTimeEnabled() {
        return isFullTimeEnabled;
    }

}
