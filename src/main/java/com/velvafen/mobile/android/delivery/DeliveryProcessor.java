package com.velvafen.mobile.android.delivery;

import android.app.Activity;

import com.velvafen.mobile.android.DadaApplication;
import com.velvafen.mobile.android.activity.orderdetail.OrderDetailView;
import com.velvafen.mobile.android.order.operation.presenter.DeliveryPresenter;
import com.velvafen.mobile.android.order.process.IDeliveryProcess;
import com.velvafen.mobile.android.pojo.v2.RawDisplayOrder;
import com.velvafen.mobile.android.server.IDadaApiV1;

import javax.inject.Inject;

/**
 * The older screens' pickup runner (cargo list, receipt upload, take photo): the same request as
 * DeliveryPresenter, with the not-near-supplier choice shown by a screen that is a View.
 */
public class DeliveryProcessor {

    /** A screen that offers the forced pickup and opens an order's detail. */
    public interface View {
        void showNotNearSupplierDialog(float distance, IDeliveryProcess process, long orderId, long taskId,
                int fromScan, double lat, double lng, String remark);

        void openOrderDetail(RawDisplayOrder order);
    }

    private final IDadaApiV1 api;

    @Inject
    public DeliveryProcessor(IDadaApiV1 api) {
        this.api = api;
    }

    /** For screens whose injector leaves the field alone: the application's API. */
    public DeliveryProcessor() {
        this(DadaApplication.getInstance().getApiV1());
    }

    public void fetch(Activity activity, IDeliveryProcess process, long orderId, long taskId, int fromScan, double lat, double lng) {
        run(activity, process, orderId, taskId, fromScan, lat, lng, null);
    }

    public void fetchOrder(Activity activity, IDeliveryProcess process, long orderId, long taskId, int fromScan, double lat, double lng) {
        run(activity, process, orderId, taskId, fromScan, lat, lng, null);
    }

    public void continueProcess(Activity activity, IDeliveryProcess process, long orderId, long taskId, int fromScan, double lat, double lng) {
        run(activity, process, orderId, taskId, fromScan, lat, lng, null);
    }

    public void forcePickup(Activity activity, IDeliveryProcess process, long orderId, long taskId, int fromScan, double lat, double lng, String remark) {
        run(activity, process, orderId, taskId, fromScan, lat, lng, remark);
    }

    public void forceFetchOrder(Activity activity, IDeliveryProcess process, long orderId, long taskId, int fromScan, double lat, double lng, String remark) {
        run(activity, process, orderId, taskId, fromScan, lat, lng, remark);
    }

    private void run(final Activity activity, IDeliveryProcess process, long orderId, long taskId, int fromScan, double lat, double lng, String force) {
        DeliveryPresenter.fetch(api, activity, process, orderId, taskId, fromScan, lat, lng, force,
                activity instanceof View ? ((View) activity)::showNotNearSupplierDialog : null);
    }

    /** The order detail screen's pickup: a not-near refusal goes to its force-pickup choice. */
    public void pickUp(Activity activity, IDeliveryProcess process, long orderId, long taskId, int fromScan, double lat, double lng) {
        forcePickUp(activity, process, orderId, taskId, fromScan, lat, lng, null);
    }

    public void forcePickUp(Activity activity, IDeliveryProcess process, long orderId, long taskId, int fromScan, double lat, double lng, String remark) {
        DeliveryPresenter.fetch(api, activity, process, orderId, taskId, fromScan, lat, lng, remark,
                activity instanceof OrderDetailView ? ((OrderDetailView) activity)::showForcePickupDialog : null);
    }
}
