/*
 * Routes ActivityPayment's lifecycle callbacks to its presenter: onDetach passes the activity to
 * attachView, and onAttach calls detachView. presenter must be set first, as by PaymentSetters.
 */
package delivery.order.operation.binding;

import com.velvafen.mobile.delivery.order.operation.ActivityPayment;

import app.lifecycle2.LifecycleListener;

public class PaymentLifecycle implements LifecycleListener<ActivityPayment> {
   @Override
   public void onDetach(ActivityPayment activity) {
      activity.presenter.attachView(activity);
   }

   @Override
   public void onAttach(ActivityPayment activity) {
      activity.presenter.detachView();
   }
}
