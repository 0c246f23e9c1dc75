/*
 * Links ActivityCargoList's fetchPresenter to lifecycle callbacks: onDetach passes the activity to
 * attachView, and onAttach calls detachView. fetchPresenter must already be set, for example by
 * CargoListSetters.
 */
package delivery.order.operation.binding;

import com.velvafen.mobile.delivery.order.operation.ActivityCargoList;

import app.lifecycle2.LifecycleListener;

public class CargoListLifecycle implements LifecycleListener<ActivityCargoList> {
   @Override
   public void onDetach(ActivityCargoList activity) {
      activity.fetchPresenter.attachView(activity);
   }

   @Override
   public void onAttach(ActivityCargoList activity) {
      activity.fetchPresenter.detachView();
   }
}
