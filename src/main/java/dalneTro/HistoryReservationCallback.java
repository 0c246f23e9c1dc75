/*
 * Forwards lifecycle events to the fragment's HistoryReservationPresenter: onAttach detaches the
 * view, and onDetach attaches the fragment as the view. A null presenter field makes either call
 * throw a NullPointerException.
 */
package dalneTro;

import app.lifecycle2.LifecycleListener;
import com.velvafen.mobile.delivery.order.reserve.fragment.FragmentHistoryReservation;

    public class HistoryReservationCallback implements LifecycleListener<FragmentHistoryReservation> {
        @Override
        public void onAttach(FragmentHistoryReservation target) {
            target.presenter.detachView();
        }

        @Override
        public void onDetach(FragmentHistoryReservation target) {
            target.presenter.attachView(target);
        }
    }
