/*
 * Turns a travel mode number into a plan priority, a code string, a mode name and a short name. It
 * also picks a mode from the current work mode, a saved preference and a list of integer codes.
 * All converters treat any number other than 0 and 1 like 2.
 */
package app.order.timer.routeplan;

import java.util.List;

import app.common.permission.WorkModeUtils;
import app.util3.SharedPrefs;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Travel modes for route planning: 0 walking, 1 riding, 2 driving. */
public final class TravelModes {

    /**
     * Shared instance; the class keeps no state of its own.
     */
    public static final TravelModes INSTANCE = new TravelModes();

    /**
     * When bit 0 of mask is set, the list is replaced by null before resolving; obj is never read.
     */
    public static int resolveRideTypeDefault(TravelModes travelModes, List list, int mask, Object obj) {
        if ((mask & 1) != 0) {
            list = null;
        }
        return travelModes.resolveRideType(list);
    }

    /**
     * Checks run in a fixed order and the first match wins: express freight mode gives 1, freight
     * mode gives the saved preference, and a list holding 100042 gives 0. Otherwise 100043 gives 1
     * and 100044 gives 2. Failing those, several work modes or the preference give 1, and anything
     * else gives 0. For example, [100043, 100044] yields 1 because 100043 is tested first.
     */
    public final int resolveRideType(@Nullable List<Integer> list) {
        if (WorkModeUtils.isExpressFreightMode()) {
            return 1;
        }
        int rideModel = SharedPrefs.AppConfigInstance.getInstance().getBoolean("is_ride_model", false) ? 1 : 0;
        if (WorkModeUtils.isFreightMode()) {
            return rideModel;
        }
        // 100042 means walking, so it skips straight to mode 0
        if (list == null || !list.contains(100042)) {
            if (list != null && list.contains(100043)) {
                return 1;
            }
            if (list != null && list.contains(100044)) {
                return 2;
            }
            if (WorkModeUtils.isCrowdOrFullTimeMode() || WorkModeUtils.isHotelMode() || WorkModeUtils.isSmartServiceMode() || WorkModeUtils.isInstantMode() || rideModel != 0) {
                return 1;
            }
        }
        return 0;
    }

    /**
     * Mode 0 maps to 3 and mode 1 maps to 7; any other value maps to 1.
     */
    public final int toPlanPriority(int mode) {
        if (mode == 0) {
            return 3;
        }
        return mode == 1 ? 7 : 1;
    }

    @NotNull
    public final String toCodeString(int mode) {
        // Mode 0 maps to "2" and mode 1 maps to "3"; any other value maps to "0".
        return mode != 0 ? mode != 1 ? "0" : "3" : "2";
    }

    @NotNull
    public final String toModeName(int mode) {
        return mode != 0 ? mode != 1 ? "driving" : "riding" : "walking";
    }

    @NotNull
    public final String toShortName(int mode) {
        return mode != 0 ? mode != 1 ? "drive" : "bike" : "walk";
    }
}
