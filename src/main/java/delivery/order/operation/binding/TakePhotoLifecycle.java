/*
 * Routes ActivityTakePhoto's lifecycle callbacks to two presenters, processPresenter first and
 * proxyPresenter second in both callbacks. Both fields must be set beforehand, as by
 * TakePhotoSetters, or the callback stops partway.
 */
package delivery.order.operation.binding;

import com.velvafen.mobile.delivery.order.operation.ActivityTakePhoto;

import app.lifecycle2.LifecycleListener;

public class TakePhotoLifecycle implements LifecycleListener<ActivityTakePhoto> {
   @Override
   public void onDetach(ActivityTakePhoto activity) {
      activity.processPresenter.attachView(activity);
      activity.proxyPresenter.attachView(activity);
   }

   @Override
   public void onAttach(ActivityTakePhoto activity) {
      activity.processPresenter.detachView();
      activity.proxyPresenter.detachView();
   }
}
