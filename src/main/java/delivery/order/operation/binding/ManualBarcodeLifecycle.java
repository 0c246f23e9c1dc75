/*
 * Routes ActivityManualEnterBarcode's lifecycle callbacks to its presenter: onDetach passes the
 * activity to attachView, and onAttach calls detachView. presenter must be set first, as by
 * ManualBarcodeSetters.
 */
package delivery.order.operation.binding;

import com.velvafen.mobile.delivery.order.operation.ActivityManualEnterBarcode;

import app.lifecycle2.LifecycleListener;

public class ManualBarcodeLifecycle implements LifecycleListener<ActivityManualEnterBarcode> {
   @Override
   public void onDetach(ActivityManualEnterBarcode activity) {
      activity.presenter.attachView(activity);
   }

   @Override
   public void onAttach(ActivityManualEnterBarcode activity) {
      activity.presenter.detachView();
   }
}
