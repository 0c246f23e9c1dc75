/*
 * Two order checks that accept null, each switched on or off by a ConfigKeys flag: one for
 * same-way pickup confirm text, one for whether a waybill code is present.
 */
package app.common.permission;

import com.velvafen.mobile.delivery.pojo.v2.BaseOrder;

import app.config.ConfigKeys;

import kotlin.jvm.JvmStatic;

import org.jetbrains.annotations.Nullable;

public final class OrderCheckUtils {
    public static final OrderCheckUtils instance = new OrderCheckUtils();

    @JvmStatic
    public static final boolean isSameWayPickupOrder(@Nullable BaseOrder baseOrder) {
        return baseOrder != null && baseOrder.isSameWayPickupOrder() && ConfigKeys.isSameWayPickupConfirmGrabTextEnabled();
    }

    @JvmStatic
    public static final boolean hasJdlWaybillCode(@Nullable BaseOrder baseOrder) {
        if (!ConfigKeys.isSameWayPickupWaybillCodeEnabled()) {
            return false;
        } else {
            CharSequence waybillCode = baseOrder != null ? baseOrder.getJdlWaybillCode() : null;
            // XOR with true negates the emptiness test, so only a non-null, non-empty code gives
            // true. For example, "" gives false.
            return (waybillCode == null || waybillCode.length() == 0) ^ true;
        }
    }
}
