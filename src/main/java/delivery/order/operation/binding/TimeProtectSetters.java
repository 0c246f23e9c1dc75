/*
 * Injects the PickupArrivalPresenter into ActivityTimeProtect's protectPresenter field, the one
 * TimeProtectLifecycle calls.
 */
package delivery.order.operation.binding;

import app.order.barcode.PickupArrivalPresenter;
import com.velvafen.mobile.delivery.order.operation.ActivityTimeProtect;

public final class TimeProtectSetters {
   public static void setPresenter(ActivityTimeProtect activity, PickupArrivalPresenter presenter) {
      activity.protectPresenter = presenter;
   }
}
