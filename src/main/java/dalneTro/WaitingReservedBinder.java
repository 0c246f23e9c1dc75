/*
 * Stores the ReservationPackagePresenter in FragmentWaitingReserved's presenter field, which
 * WaitingReservedCallback later uses, so this call must come first.
 */
package dalneTro;

import com.velvafen.mobile.delivery.order.reserve.fragment.FragmentWaitingReserved;
import alvaVex.ReservationPackagePresenter;

public final class WaitingReservedBinder {
    public static void bindPresenter(FragmentWaitingReserved target, ReservationPackagePresenter presenter) {
        target.presenter=presenter;
    }
}
