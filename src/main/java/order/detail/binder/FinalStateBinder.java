/*
 * Links the final-state detail activity to its presenter2 through LifecycleListener callbacks:
 * onDetach calls attachView with the activity, and onAttach calls detachView. presenter2 must
 * already be set, as FinalStateInjector does, before either callback runs.
 */
package order.detail.binder;

import com.velvafen.mobile.delivery.order.detail.ActivityNewFinalStateOrderDetail;

import app.lifecycle2.LifecycleListener;

public class FinalStateBinder implements LifecycleListener<ActivityNewFinalStateOrderDetail> {

    @Override
    public void onDetach(ActivityNewFinalStateOrderDetail activityNewFinalStateOrderDetail) {
        activityNewFinalStateOrderDetail.presenter2.attachView(activityNewFinalStateOrderDetail);
    }

    @Override
    public void onAttach(ActivityNewFinalStateOrderDetail activityNewFinalStateOrderDetail) {
        activityNewFinalStateOrderDetail.presenter2.detachView();
    }
}
