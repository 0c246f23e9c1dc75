/*
 * Injects three dependencies into ActivityPayment by direct field assignment. The OrderActionApi
 * goes to payService, the dialog handler goes to dialogHelper, and the CodPayPresenter is the one
 * PaymentLifecycle drives.
 */
package delivery.order.operation.binding;

import app.delivery.api.OrderActionApi;
import app.order.barcode.CodPayPresenter;
import app.common.permission.OrderDialogHandler;
import com.velvafen.mobile.delivery.order.operation.ActivityPayment;

public final class PaymentSetters {
   public static void setWarehouse(ActivityPayment activity, OrderActionApi api) {
      activity.payService = api;
   }

   public static void setReceiver(ActivityPayment activity, OrderDialogHandler handler) {
      activity.dialogHelper = handler;
   }

   public static void setPresenter(ActivityPayment activity, CodPayPresenter presenter) {
      activity.presenter = presenter;
   }
}
