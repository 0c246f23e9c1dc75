/*
 * Relays the goods-damage activity's lifecycle to its UploadPhotosPresenter. onDetach attaches the
 * activity as the view and onAttach detaches it, both through the presenter field.
 */
package app.exception.binding;

import app.lifecycle2.LifecycleListener;

import com.velvafen.mobile.delivery.order.exception.ActivityExceptionGoodsDamageReport;

public class GoodsDamageReportCallback implements LifecycleListener<ActivityExceptionGoodsDamageReport> {

    @Override
    public void onDetach(ActivityExceptionGoodsDamageReport activityExceptionGoodsDamageReport) {
        activityExceptionGoodsDamageReport.presenter.attachView(activityExceptionGoodsDamageReport);
    }

    @Override
    public void onAttach(ActivityExceptionGoodsDamageReport activityExceptionGoodsDamageReport) {
        // Also throws NullPointerException if presenter was never set by GoodsDamageReportBinder.
        activityExceptionGoodsDamageReport.presenter.detachView();
    }
}
