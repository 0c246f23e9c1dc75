/*
 * Routes ActivityReceiptUpload's lifecycle callbacks to deliveryProcessor: onDetach passes the
 * activity to attachView, and onAttach calls detachView. The field must already be set, for
 * example by ReceiptUploadSetters.
 */
package delivery.order.operation.binding;

import com.velvafen.mobile.delivery.order.operation.ActivityReceiptUpload;

import app.lifecycle2.LifecycleListener;

public class ReceiptUploadLifecycle implements LifecycleListener<ActivityReceiptUpload> {
   @Override
   public void onDetach(ActivityReceiptUpload activity) {
      activity.deliveryProcessor.attachView(activity);
   }

   @Override
   public void onAttach(ActivityReceiptUpload activity) {
      activity.deliveryProcessor.detachView();
   }
}
