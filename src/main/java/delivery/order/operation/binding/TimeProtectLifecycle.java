/*
 * Routes ActivityTimeProtect's lifecycle callbacks to protectPresenter: onDetach passes the
 * activity to attachView, and onAttach calls detachView. The field must be set first.
 */
package delivery.order.operation.binding;

import com.velvafen.mobile.delivery.order.operation.ActivityTimeProtect;

import app.lifecycle2.LifecycleListener;

public class TimeProtectLifecycle implements LifecycleListener<ActivityTimeProtect> {
   @Override
   public void onDetach(ActivityTimeProtect activity) {
      activity.protectPresenter.attachView(activity);
   }

   @Override
   public void onAttach(ActivityTimeProtect activity) {
      activity.protectPresenter.detachView();
   }
}
