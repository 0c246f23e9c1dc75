/*
 * Ties the service-center screen's lifecycle to its presenter: one callback passes the screen as
 * the view, and the other detaches the presenter.
 */
package app.service;

import app.lifecycle2.LifecycleListener;

import com.velvafen.mobile.delivery.home.servicecenter.ActivityServiceCenter;

public class ServiceCenterAdapter implements LifecycleListener<ActivityServiceCenter> {
    @Override
    public void onDetach(ActivityServiceCenter target) {
        target.presenter.attachView(target);
    }

    @Override
    public void onAttach(ActivityServiceCenter target) {
        target.presenter.detachView();
    }
}
