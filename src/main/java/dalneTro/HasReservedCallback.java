/*
 * Ties the fragment's presenter to lifecycle events: onDetach attaches the fragment as its view,
 * and onAttach detaches it. Both dereference target.presenter, so it must already be bound.
 */
package dalneTro;

import app.lifecycle2.LifecycleListener;
import com.velvafen.mobile.delivery.order.reserve.fragment.FragmentHasReserved;

public class HasReservedCallback implements LifecycleListener<FragmentHasReserved> {
    @Override
    public void onDetach(FragmentHasReserved target) {
        target.presenter.attachView(target);
    }

    @Override
    public void onAttach(FragmentHasReserved target) {
        target.presenter.detachView();
    }
}
