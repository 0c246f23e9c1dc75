package com.velvafen.mobile.android.order.operation.presenter;

import android.app.Activity;

import com.alibaba.fastjson.JSONObject;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.velvafen.basic.module.pojo.network.ResponseBody;
import com.velvafen.mobile.android.DadaApplication;
import com.velvafen.mobile.android.event.OrderOperationEvent;
import com.velvafen.mobile.android.http.WrapCallback;
import com.velvafen.mobile.android.order.operation.contract.ArriveShopView;
import com.velvafen.mobile.android.order.process.IDeliveryProcess;
import com.velvafen.mobile.android.pojo.netty.Transporter;
import com.velvafen.mobile.android.server.IDadaApiV1;
import com.velvafen.mobile.delivery.pojo.ReturnArriveShopPreResult;
import com.pelbeza.commons.pojo.PhoneInfo;
import com.pelbeza.commons.progress.DialogProgress;
import com.pelbeza.commons.tools.ChainMap;
import com.pelbeza.commons.tools.LocationUtil;

import java.util.Map;

import javax.inject.Inject;

import app.net.api.ApiContainer;
import io.reactivex.subscribers.DisposableSubscriber;

/**
 * The arrive-at-shop steps of the resident home: arriving at the supplier (with a not-near choice
 * on refusal 327), arriving back at the shop with a returned order, and the send-to-shop choice.
 */
public class ArriveShopPresenter {

    private final IDadaApiV1 api;
    private ArriveShopView view;
    /** Time of the last location fix the screen saw; 0 until one arrives. */
    private long locationTime;

    @Inject
    public ArriveShopPresenter(IDadaApiV1 api) {
        this.api = api;
    }

    public ArriveShopPresenter() {
        this(DadaApplication.getInstance().getApiV1());
    }

    public ArriveShopPresenter(ArriveShopView view) {
        this();
        this.view = view;
    }

    public void setLocationTime(long locationTime) {
        this.locationTime = locationTime;
    }

    private boolean hasLocation() {
        if (PhoneInfo.lat == 0 && PhoneInfo.lng == 0) {
            if (view != null) {
                view.showGpsFailDialog();
            }
            return false;
        }
        return true;
    }

    private float distanceTo(double lat, double lng) {
        return AMapUtils.calculateLineDistance(new LatLng(PhoneInfo.lat, PhoneInfo.lng), new LatLng(lat, lng));
    }

    /**
     * Arrives at the supplier (/transporter/arrive_shop/, as the older arrive does); force is the
     * remark of a refused attempt, or null. Refusal 327 asks the view whether to force it.
     */
    public void arriveShop(Activity activity, final IDeliveryProcess process, final long orderId, final int fromScan,
            String force, final double supplierLat, final double supplierLng) {
        if (!hasLocation()) {
            return;
        }
        Map<String, Object> params = ChainMap.create("transporter_id", Transporter.getUserId()).put("order_id", orderId)
                .put("lat", PhoneInfo.lat).put("lng", PhoneInfo.lng)
                .put("gps_enable", LocationUtil.isGPSEnableValue()).put("location_provider", PhoneInfo.locationProvider)
                .put("accuracy", PhoneInfo.accuracy).put("is_scan_code", fromScan).map();
        if (force != null) {
            params.put("force", force);
        }
        OrderOperationEvent event = new OrderOperationEvent(orderId, OrderOperationEvent.getSuccessStatus());
        event.setOrderStatus(100);
        event.setNextStatus(2);
        DialogProgress progress = DialogProgress.create(activity);
        progress.showProgress();
        api.v1_0().arrive(params, new WrapCallback<ResponseBody>(activity, event, progress) {
            @Override
            public void onFailed(ResponseBody response) {
                if (!"327".equals(response.getErrorCode()) || view == null) {
                    super.onFailed(response);
                    return;
                }
                String distance = response.getContentChildAsString("distance");
                float d = distance == null ? distanceTo(supplierLat, supplierLng) : Float.parseFloat(distance);
                view.showNotNearArriveDialog(d, process, orderId, fromScan, supplierLat, supplierLng);
            }
        });
    }

    /**
     * Arrives back at the shop with a returned order. Unless forced, the position is checked first
     * (return_arrive_shop/pre/check_position); away from the shop the view offers to force it.
     */
    public void returnArriveShop(final long orderId, boolean force, final double shopLat, final double shopLng) {
        if (!hasLocation()) {
            return;
        }
        if (force) {
            submitReturn(orderId, true);
            return;
        }
        // Body keys follow the check call elsewhere (order_id); lat/lng are added for the server.
        Map<String, Object> body = ChainMap.create("order_id", orderId).put("lat", PhoneInfo.lat)
                .put("lng", PhoneInfo.lng).map();
        ApiContainer.getInstance().getDeliveryApi().checkReturnArriveShopPosition(body)
                .execute(new Subscriber<ReturnArriveShopPreResult>() {
                    @Override
                    public void onNext(ReturnArriveShopPreResult result) {
                        if (result != null && Boolean.TRUE.equals(result.getMatchDistance())) {
                            submitReturn(orderId, false);
                        } else if (view != null) {
                            view.showForceReturnDialog(distanceTo(shopLat, shopLng), orderId, shopLat, shopLng);
                        }
                    }
                });
    }

    private void submitReturn(long orderId, boolean force) {
        // Guessed body keys: the submit call (transporter/return_arrive_shop/) has no caller elsewhere.
        Map<String, Object> body = ChainMap.create("order_id", orderId).put("lat", PhoneInfo.lat)
                .put("lng", PhoneInfo.lng).put("force", force ? 1 : 0).map();
        ApiContainer.getInstance().getDeliveryApi().submitReturnArriveShop(body)
                .execute(new Subscriber<JSONObject>() {
                    @Override
                    public void onNext(JSONObject result) {
                        OrderOperationEvent event = new OrderOperationEvent(orderId, OrderOperationEvent.getSuccessStatus());
                        org.greenrobot.eventbus.EventBus.getDefault().post(event);
                    }
                });
    }

    /**
     * Sending the order to the shop: away from the shop the view is asked first. No endpoint for
     * the send itself exists in the older or the main API, so a confirmed send stops here.
     */
    public void sendToShop(long orderId, boolean force, double shopLat, double shopLng) {
        if (!hasLocation()) {
            return;
        }
        if (!force && view != null) {
            view.showForceSendDialog(distanceTo(shopLat, shopLng), orderId, shopLat, shopLng);
        }
    }

    /** Errors are shown by the request's own error handling. */
    private abstract static class Subscriber<T> extends DisposableSubscriber<T> {
        @Override
        public void onError(Throwable t) {
        }

        @Override
        public void onComplete() {
        }
    }
}
