/*
 * Ties the service-bottom screen's lifecycle to its presenter: one callback passes the screen as
 * the view, and the other detaches the presenter.
 */
package app.service;

import app.lifecycle2.LifecycleListener;

import com.velvafen.mobile.delivery.home.servicecenter.ActivityServiceBottom;

public class ServiceBottomAdapter implements LifecycleListener<ActivityServiceBottom> {
    @Override
    public void onDetach(ActivityServiceBottom target) {
        target.presenter.attachView(target);
    }

    @Override
    public void onAttach(ActivityServiceBottom target) {
        target.presenter.detachView();
    }
}
