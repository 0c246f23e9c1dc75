/*
 * Stores the given presenter in the activity's presenter2 field, on which FinalStateBinder later
 * calls attachView and detachView.
 */
package order.detail.binder;

import com.velvafen.mobile.delivery.order.detail.ActivityNewFinalStateOrderDetail;

import order.detail.presenter.FinalStateOrderPresenter;

public final class FinalStateInjector {
    public static void bindFinalStateBinder(ActivityNewFinalStateOrderDetail finalStateBinder, FinalStateOrderPresenter finalStateOrderPresenter) {
        finalStateBinder.presenter2 = finalStateOrderPresenter;
    }
}
