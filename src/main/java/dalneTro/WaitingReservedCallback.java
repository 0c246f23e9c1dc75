/*
 * Maps fragment lifecycle to presenter view binding: onDetach attaches the fragment as the view,
 * and onAttach detaches it. Both need target.presenter already set by WaitingReservedBinder.
 */
package dalneTro;

import app.lifecycle2.LifecycleListener;
import com.velvafen.mobile.delivery.order.reserve.fragment.FragmentWaitingReserved;

public class WaitingReservedCallback implements LifecycleListener<FragmentWaitingReserved> {

    @Override
    public void onDetach(FragmentWaitingReserved target) {
        target.presenter.attachView(target);
    }

    @Override
    public void onAttach(FragmentWaitingReserved target) {
        target.presenter.detachView();
    }
}
