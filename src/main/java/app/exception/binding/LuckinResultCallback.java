/*
 * Pairs the result activity with its detail presenter: onDetach hands the activity in as the view
 * and onAttach detaches it.
 */
package app.exception.binding;

import com.velvafen.mobile.delivery.order.exception.ActivityExceptionLuckinResult;

import app.lifecycle2.LifecycleListener;

public class LuckinResultCallback
        implements LifecycleListener<ActivityExceptionLuckinResult> {
    @Override
    public void onDetach(ActivityExceptionLuckinResult activityExceptionLuckinResult) {
        // The presenter field must already be set, as it is dereferenced unchecked.
        activityExceptionLuckinResult.presenter.attachView(activityExceptionLuckinResult);
    }

    @Override
    public void onAttach(ActivityExceptionLuckinResult activityExceptionLuckinResult) {
        activityExceptionLuckinResult.presenter.detachView();
    }
}
