/*
 * Injects ActivityTakePhoto's two presenters, processPresenter and proxyPresenter. Both setters
 * must run before TakePhotoLifecycle's callbacks, since those callbacks call both fields.
 */
package delivery.order.operation.binding;

import app.order.barcode.OrderFetchPresenter;
import com.velvafen.mobile.delivery.order.operation.ActivityTakePhoto;
import com.velvafen.mobile.delivery.order.operation.presenter.TakePhotoProxyPresenter;

public final class TakePhotoSetters {
   public static void setPresenter(ActivityTakePhoto activity, OrderFetchPresenter presenter) {
      activity.processPresenter = presenter;
   }

   public static void setProxyPresenter(ActivityTakePhoto activity, TakePhotoProxyPresenter presenter) {
      activity.proxyPresenter = presenter;
   }
}
