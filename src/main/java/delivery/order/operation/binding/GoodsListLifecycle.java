/*
 * Routes ActivityGoodsList's lifecycle callbacks to its presenter: onDetach passes the activity to
 * attachView, and onAttach calls detachView. presenter must be set first, as by GoodsListSetters.
 */
package delivery.order.operation.binding;

import com.velvafen.mobile.delivery.order.operation.ActivityGoodsList;

import app.lifecycle2.LifecycleListener;

public class GoodsListLifecycle implements LifecycleListener<ActivityGoodsList> {
   @Override
   public void onDetach(ActivityGoodsList activity) {
      activity.presenter.attachView(activity);
   }

   @Override
   public void onAttach(ActivityGoodsList activity) {
      activity.presenter.detachView();
   }
}
