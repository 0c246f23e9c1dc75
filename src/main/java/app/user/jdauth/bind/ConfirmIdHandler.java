/*
 * Connects and disconnects ActivityConfirmId as the view of its injected LogoutPresenter on
 * lifecycle callbacks. The presenter field must already be set.
 */
package app.user.jdauth.bind;

import com.velvafen.mobile.delivery.user.jdauth.ActivityConfirmId;

import app.lifecycle2.LifecycleListener;

public class ConfirmIdHandler implements LifecycleListener<ActivityConfirmId> {
    @Override
    public void onDetach(ActivityConfirmId target) {
        target.presenter.attachView(target);
    }

    @Override
    public void onAttach(ActivityConfirmId target) {
        target.presenter.detachView();
    }
}
