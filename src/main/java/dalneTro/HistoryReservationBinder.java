/*
 * Sets FragmentHistoryReservation's presenter field to the given HistoryReservationPresenter;
 * HistoryReservationCallback calls methods on that field, so binding must happen first.
 */
package dalneTro;

import com.velvafen.mobile.delivery.order.reserve.fragment.FragmentHistoryReservation;
import alvaVex.HistoryReservationPresenter;

public final class HistoryReservationBinder {
    public static void bindPresenter(FragmentHistoryReservation target, HistoryReservationPresenter presenter) {
        target.presenter=presenter;
    }
}
