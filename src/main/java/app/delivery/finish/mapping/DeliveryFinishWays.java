/*
 * Converts between DeliveryFinishWay constants and their integer marks in both directions.
 */
package app.delivery.finish.mapping;

import com.velvafen.mobile.delivery.deliveryfinish.dialog.DeliveryFinishWay;

import org.jetbrains.annotations.NotNull;

public final class DeliveryFinishWays {
    @NotNull
    public static final DeliveryFinishWay fromMark(int mark) {
        DeliveryFinishWay way = null;
        for (DeliveryFinishWay item : DeliveryFinishWay.values()) {
            if (item.getMark() == mark) {
                way = item;
                break;
            }
        }
        // An unmatched mark yields UN_SELECTED, so callers never get null; calling toMark on that
        // result returns UN_SELECTED's own mark rather than the input.
        if (way == null) {
            way = DeliveryFinishWay.UN_SELECTED;
        }
        return way;
    }

    public static final int toMark(@NotNull DeliveryFinishWay way) {
        return way.getMark();
    }
}
