/*
 * Ties the reject activity to its presenter: onDetach passes the activity in as the view and
 * onAttach detaches it.
 */
package app.exception.binding;

import com.velvafen.mobile.delivery.order.exception.ActivityJdFreshReject;

import app.lifecycle2.LifecycleListener;

public class JdFreshRejectCallback implements LifecycleListener<ActivityJdFreshReject> {
    @Override
    public void onDetach(ActivityJdFreshReject activityJdFreshReject) {
        // The presenter field is read without a null check, so the binder must have set it first.
        activityJdFreshReject.presenter.attachView(activityJdFreshReject);
    }

    @Override
    public void onAttach(ActivityJdFreshReject activityJdFreshReject) {
        activityJdFreshReject.presenter.detachView();
    }
}
