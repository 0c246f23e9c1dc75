/*
 * Injects three dependencies into ActivityInputCodeDialog by direct field assignment. The data
 * source goes to codeHelper, the dialog handler goes to codeInputHelper, and the presenter is the
 * one InputCodeDialogLifecycle drives. Each value is stored as given, null included.
 */
package delivery.order.operation.binding;

import app.delivery.api.OrderDataSource;
import app.order.barcode.VirtualPhonePresenter;
import app.common.permission.OrderDialogHandler;
import com.velvafen.mobile.delivery.order.operation.ActivityInputCodeDialog;

public final class InputCodeDialogSetters {
   public static void setWarehouse(ActivityInputCodeDialog activity, OrderDataSource dataSource) {
      activity.codeHelper = dataSource;
   }

   public static void setReceiver(ActivityInputCodeDialog activity, OrderDialogHandler handler) {
      activity.codeInputHelper = handler;
   }

   public static void setPresenter(ActivityInputCodeDialog activity, VirtualPhonePresenter presenter) {
      activity.presenter = presenter;
   }
}
