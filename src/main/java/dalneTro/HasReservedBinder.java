/*
 * Sets FragmentHasReserved's presenter field directly; HasReservedCallback dereferences that
 * field, so binding must come first.
 */
package dalneTro;

import com.velvafen.mobile.delivery.order.reserve.fragment.FragmentHasReserved;
import alvaVex.HasReservedPresenter;

public final class HasReservedBinder {
    public static void bindPresenter(FragmentHasReserved target, HasReservedPresenter presenter) {
        target.presenter=presenter;
    }
}
