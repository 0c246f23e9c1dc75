package app.exception.binding;

import com.velvafen.mobile.delivery.order.exception.ActivityExceptionWithoutCode;

import app.lifecycle2.LifecycleListener;

/**
 * Lifecycle pairing for the without-code activity; the presenter field must already be set.
 */
public class WithoutCodeCallback implements LifecycleListener<ActivityExceptionWithoutCode> {
    @Override
    public void onAttach(ActivityExceptionWithoutCode activityExceptionWithoutCode) {
        // Clears the view on teardown, which ImdadaActivity reports through onAttach (onDestroy).
        activityExceptionWithoutCode.presenter.detachView();
    }

    @Override
    public void onDetach(ActivityExceptionWithoutCode activityExceptionWithoutCode) {
        // Passes the activity in as the view, on creation, which ImdadaActivity reports through onDetach.
        activityExceptionWithoutCode.presenter.attachView(activityExceptionWithoutCode);
    }
}
