/*
 * Applies one call to three presenters of the order detail activity in a fixed order: presenter3,
 * then orderFlowController, then fetchFlowController. onDetach calls attachView with the activity,
 * and onAttach calls detachView. All three fields must be set first, as NewOrderDetailInjector
 * does, or these calls fail on null.
 */
package order.detail.binder;

import com.velvafen.mobile.delivery.order.detail.ActivityNewOrderDetail;

import app.lifecycle2.LifecycleListener;

public class NewOrderDetailBinder implements LifecycleListener<ActivityNewOrderDetail> {

    @Override
    public void onDetach(ActivityNewOrderDetail activityNewOrderDetail) {
        activityNewOrderDetail.presenter3.attachView(activityNewOrderDetail);
        activityNewOrderDetail.orderFlowController.attachView(activityNewOrderDetail);
        activityNewOrderDetail.fetchFlowController.attachView(activityNewOrderDetail);
    }

    @Override
    public void onAttach(ActivityNewOrderDetail activityNewOrderDetail) {
        activityNewOrderDetail.presenter3.detachView();
        activityNewOrderDetail.orderFlowController.detachView();
        activityNewOrderDetail.fetchFlowController.detachView();
    }
}
