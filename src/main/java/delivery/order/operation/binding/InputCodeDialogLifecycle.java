/*
 * Routes ActivityInputCodeDialog's lifecycle callbacks to its presenter: onDetach passes the
 * activity to attachView, and onAttach calls detachView. presenter must already be set, for
 * example by InputCodeDialogSetters.
 */
package delivery.order.operation.binding;

import com.velvafen.mobile.delivery.order.operation.ActivityInputCodeDialog;

import app.lifecycle2.LifecycleListener;

public class InputCodeDialogLifecycle implements LifecycleListener<ActivityInputCodeDialog> {
   @Override
   public void onDetach(ActivityInputCodeDialog activity) {
      activity.presenter.attachView(activity);
   }

   @Override
   public void onAttach(ActivityInputCodeDialog activity) {
      activity.presenter.detachView();
   }
}
