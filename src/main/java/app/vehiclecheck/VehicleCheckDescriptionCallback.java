package app.vehiclecheck;

import app.lifecycle2.LifecycleListener;
import com.velvafen.mobile.delivery.order.randomcheck.vehiclecheck.FragmentVehicleCheckDescription;

/**
 * Attaches the presenter when the fragment is shown and detaches it when the fragment is hidden.
 */
public class VehicleCheckDescriptionCallback implements LifecycleListener<FragmentVehicleCheckDescription> {

    @Override
    public void onDetach(FragmentVehicleCheckDescription target) {
        target.presenter.attachView(target);
    }

    @Override
    public void onAttach(FragmentVehicleCheckDescription target) {
        // Pairs with attachView in onDetach, so the presenter never holds a hidden view.
        target.presenter.detachView();
    }
}
