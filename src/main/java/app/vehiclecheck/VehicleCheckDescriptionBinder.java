/*
 * Assigns a VehicleCheckPresenter to the fragment's presenter field, which must be set before any
 * lifecycle callback uses it.
 */
package app.vehiclecheck;

import com.velvafen.mobile.delivery.order.randomcheck.vehiclecheck.FragmentVehicleCheckDescription;

public final class VehicleCheckDescriptionBinder {
    public static void bindPresenter(FragmentVehicleCheckDescription target, VehicleCheckPresenter presenter) {
        target.presenter=presenter;
    }


}
