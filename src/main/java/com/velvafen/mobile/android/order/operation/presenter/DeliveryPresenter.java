package com.velvafen.mobile.android.order.operation.presenter;

import android.app.Activity;

import com.velvafen.basic.module.pojo.network.ResponseBody;
import com.velvafen.mobile.android.DadaApplication;
import com.velvafen.mobile.android.event.OrderOperationEvent;
import com.velvafen.mobile.android.http.WrapCallback;
import com.velvafen.mobile.android.order.operation.contract.OrderOperationView;
import com.velvafen.mobile.android.order.process.IDeliveryProcess;
import com.velvafen.mobile.android.pojo.netty.Transporter;
import com.velvafen.mobile.android.pojo.v2.Order;
import com.velvafen.mobile.android.server.IDadaApiV1;
import com.pelbeza.commons.pojo.PhoneInfo;
import com.pelbeza.commons.progress.DialogProgress;
import com.pelbeza.commons.tools.ChainMap;
import com.pelbeza.commons.tools.LocationUtil;

import java.util.Map;

import javax.inject.Inject;

/**
 * Runs an order's pickup step for the operation screens: reports the fetch, closes the screens on
 * success through an OrderOperationEvent, and, when the server says the courier is not near the
 * supplier (code 327), asks the screen (an OrderOperationView) whether to force the pickup.
 */
public class DeliveryPresenter {

    /** The order being operated; callers set it before each call. */
    public Order order;
    /** The process step the caller entered with (-1: none). */
    public int processType = -1;

    private final IDadaApiV1 api;

    @Inject
    public DeliveryPresenter(IDadaApiV1 api) {
        this.api = api;
    }

    /** For screens whose injector leaves the field alone: the application's API. */
    public DeliveryPresenter() {
        this(DadaApplication.getInstance().getApiV1());
    }

    public void operateOrder(Activity activity, IDeliveryProcess process, long orderId, long taskId, int fromScan, double lat, double lng) {
        fetch(api, activity, process, orderId, taskId, fromScan, lat, lng, null, null);
    }

    public void fetchProcess(Activity activity, IDeliveryProcess process, long orderId, long taskId, int fromScan, double lat, double lng) {
        operateOrder(activity, process, orderId, taskId, fromScan, lat, lng);
    }

    public void performOperation(Activity activity, IDeliveryProcess process, long orderId, long taskId, int fromScan, double lat, double lng) {
        operateOrder(activity, process, orderId, taskId, fromScan, lat, lng);
    }

    public void performFetch(Activity activity, IDeliveryProcess process, long orderId, long taskId, int fromScan, double lat, double lng) {
        operateOrder(activity, process, orderId, taskId, fromScan, lat, lng);
    }

    /** The pickup again, forced although the courier is away from the supplier. */
    public void forceOperation(Activity activity, IDeliveryProcess process, long orderId, long taskId, int fromScan, double lat, double lng, String remark) {
        fetch(api, activity, process, orderId, taskId, fromScan, lat, lng, remark, null);
    }

    public void forceFetch(Activity activity, IDeliveryProcess process, long orderId, long taskId, int fromScan, double lat, double lng, String remark) {
        forceOperation(activity, process, orderId, taskId, fromScan, lat, lng, remark);
    }

    /** Shows the not-near-supplier choice on a screen that is not an OrderOperationView. */
    public interface NotNearHandler {
        void onNotNear(float distance, IDeliveryProcess process, long orderId, long taskId, int fromScan, double lat, double lng, String remark);
    }

    /**
     * Posts the pickup (/task/didFetched/, as the older fetchOrder does); force is the remark of
     * the refused attempt, or null for a first attempt. A 327 refusal goes to the handler, else to
     * the activity when it is an OrderOperationView, with the distance that the refusal carries.
     */
    public static void fetch(IDadaApiV1 api, final Activity activity, final IDeliveryProcess process, final long orderId,
            final long taskId, final int fromScan, final double lat, final double lng, String force, final NotNearHandler handler) {
        Map<String, Object> params = ChainMap.create("userid", Transporter.getUserId()).put("orderid", orderId)
                .put("taskid", taskId).put("lat", lat).put("lng", lng)
                .put("gps_enable", LocationUtil.isGPSEnableValue()).put("location_provider", PhoneInfo.locationProvider)
                .put("accuracy", PhoneInfo.accuracy).put("is_scan_code", fromScan).map();
        if (force != null) {
            params.put("force", 1);
        }
        OrderOperationEvent event = new OrderOperationEvent(orderId, OrderOperationEvent.getSuccessStatus());
        event.setOrderStatus(3);
        DialogProgress progress = DialogProgress.create(activity);
        progress.showProgress();
        api.v1_0().fetchTask(params, new WrapCallback<ResponseBody>(activity, event, progress) {
            @Override
            public void onFailed(ResponseBody response) {
                if (!"327".equals(response.getErrorCode())) {
                    super.onFailed(response);
                    return;
                }
                String distance = response.getContentChildAsString("distance");
                float d = distance == null ? 0f : Float.parseFloat(distance);
                String remark = response.getErrorCode();
                if (handler != null) {
                    handler.onNotNear(d, process, orderId, taskId, fromScan, lat, lng, remark);
                } else if (activity instanceof OrderOperationView) {
                    ((OrderOperationView) activity).showNotNearSupplierDialog(d, process, orderId, taskId, fromScan, lat, lng, remark);
                } else {
                    super.onFailed(response);
                }
            }
        });
    }
}
