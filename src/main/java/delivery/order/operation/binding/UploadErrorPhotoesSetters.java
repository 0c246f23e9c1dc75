/*
 * Injects two dependencies into UploadErrorPhotoes by direct field assignment: the
 * TaskOperationApi goes to apiService, and the dialog handler goes to confirmHelper.
 */
package delivery.order.operation.binding;

import app.delivery.api.TaskOperationApi;
import app.common.permission.OrderDialogHandler;
import com.velvafen.mobile.delivery.order.operation.UploadErrorPhotoes;

public final class UploadErrorPhotoesSetters {
   public static void setPhotoList(UploadErrorPhotoes activity, TaskOperationApi api) {
      activity.apiService = api;
   }

   public static void setReceiver(UploadErrorPhotoes activity, OrderDialogHandler handler) {
      activity.confirmHelper = handler;
   }
}
