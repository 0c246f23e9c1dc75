/*
 * Links the without-code result activity to its apply presenter: onDetach passes the activity in
 * as the view, and onAttach detaches it.
 */
package app.exception.binding;

import com.velvafen.mobile.delivery.order.exception.ActivityExceptionWithoutCodeResult;

import app.lifecycle2.LifecycleListener;

public class WithoutCodeResultCallback implements
        LifecycleListener<ActivityExceptionWithoutCodeResult> {
    @Override
    public void onDetach(ActivityExceptionWithoutCodeResult activityExceptionWithoutCodeResult) {
        activityExceptionWithoutCodeResult.presenter.attachView(activityExceptionWithoutCodeResult);
    }

    @Override
    public void onAttach(ActivityExceptionWithoutCodeResult activityExceptionWithoutCodeResult) {
        // Reads presenter unchecked, so setHandler must have run first or this throws
        // NullPointerException.
        activityExceptionWithoutCodeResult.presenter.detachView();
    }
}
