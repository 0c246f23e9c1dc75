/*
 * Ties the insurance protocol screen's lifecycle to its presenter. One callback hands the screen
 * to the presenter as its view and the other detaches it. The presenter field must be set first,
 * or either call throws NullPointerException.
 */
package app.accept.protocol;

import app.lifecycle2.LifecycleListener;

import com.velvafen.mobile.delivery.home.protocol.ActivityInsuranceProtocol;

public class ActivityInsuranceProtocolAdapter implements LifecycleListener<ActivityInsuranceProtocol> {
    @Override
    public void onDetach(ActivityInsuranceProtocol target) {
        target.presenter.attachView(target);
    }

    @Override
    public void onAttach(ActivityInsuranceProtocol target) {
        target.presenter.detachView();
    }
}
