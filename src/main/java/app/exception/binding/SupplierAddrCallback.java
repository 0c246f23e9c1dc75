/*
 * Relays the supplier-address activity's lifecycle to its ExceptionLocationPresenter. onDetach
 * attaches the activity and onAttach detaches it; SupplierAddrBinder must set presenter
 * beforehand.
 */
package app.exception.binding;

import app.lifecycle2.LifecycleListener;

import com.velvafen.mobile.delivery.order.exception.ActivityExceptionSupplierAddr;

public class SupplierAddrCallback implements LifecycleListener<ActivityExceptionSupplierAddr> {

    @Override
    public void onDetach(ActivityExceptionSupplierAddr activityExceptionSupplierAddr) {
        activityExceptionSupplierAddr.presenter.attachView(activityExceptionSupplierAddr);
    }

    @Override
    public void onAttach(ActivityExceptionSupplierAddr activityExceptionSupplierAddr) {
        activityExceptionSupplierAddr.presenter.detachView();
    }
}
