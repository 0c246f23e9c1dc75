/*
 * Injects three dependencies into ActivityReceiptUpload by direct field assignment. The data
 * source goes to uploadRepo, the dialog handler goes to operationChecker, and the presenter goes
 * to deliveryProcessor, which ReceiptUploadLifecycle drives.
 */
package delivery.order.operation.binding;

import app.delivery.api.OrderDataSource;
import app.order.barcode.OrderFetchPresenter;
import app.common.permission.OrderDialogHandler;
import com.velvafen.mobile.delivery.order.operation.ActivityReceiptUpload;

public final class ReceiptUploadSetters {
   public static void setWarehouse(ActivityReceiptUpload activity, OrderDataSource dataSource) {
      activity.uploadRepo = dataSource;
   }

   public static void setReceiver(ActivityReceiptUpload activity, OrderDialogHandler handler) {
      activity.operationChecker = handler;
   }

   public static void setPresenter(ActivityReceiptUpload activity, OrderFetchPresenter presenter) {
      activity.deliveryProcessor = presenter;
   }
}
