package com.velvafen.mobile.android.operation;

import android.app.Activity;

import com.velvafen.basic.module.pojo.network.ResponseBody;
import com.velvafen.mobile.android.DadaApplication;
import com.velvafen.mobile.android.activity.orderdetail.OrderDetailView;
import com.velvafen.mobile.android.event.OrderOperationEvent;
import com.velvafen.mobile.android.http.WrapCallback;
import com.velvafen.mobile.android.order.process.IDeliveryProcess;
import com.velvafen.mobile.android.pojo.netty.Transporter;
import com.pelbeza.commons.pojo.PhoneInfo;
import com.pelbeza.commons.progress.DialogProgress;
import com.pelbeza.commons.tools.ChainMap;
import com.pelbeza.commons.tools.LocationUtil;

import java.util.Map;

/**
 * The order detail screen's arrive-at-shop step: posts /transporter/arrive_shop/ (as the older
 * arrive does); when the server says the courier is not near the shop (327), the screen, an
 * OrderDetailView, offers to confirm anyway, which calls again with force "327".
 */
public class ArriveOrderHandler {

    public void arrive(final Activity activity, final IDeliveryProcess process, final long orderId, final int intention,
            String force, final double lat, final double lng) {
        Map<String, Object> params = ChainMap.create("transporter_id", Transporter.getUserId()).put("order_id", orderId)
                .put("lat", lat).put("lng", lng).put("gps_enable", LocationUtil.isGPSEnableValue())
                .put("location_provider", PhoneInfo.locationProvider).put("accuracy", PhoneInfo.accuracy)
                .put("force", force).put("is_scan_code", intention).map();
        OrderOperationEvent event = new OrderOperationEvent(orderId, OrderOperationEvent.getSuccessStatus());
        event.setOrderStatus(100);
        event.setNextStatus(2);
        DialogProgress progress = DialogProgress.create(activity);
        progress.showProgress();
        DadaApplication.getInstance().getApiV1().v1_0().arrive(params, new WrapCallback<ResponseBody>(activity, event, progress) {
            @Override
            public void onFailed(ResponseBody response) {
                if (!"327".equals(response.getErrorCode()) || !(activity instanceof OrderDetailView)) {
                    super.onFailed(response);
                    return;
                }
                String distance = response.getContentChildAsString("distance");
                ((OrderDetailView) activity).showNotNearArriveDialog(distance == null ? 0f : Float.parseFloat(distance),
                        process, orderId, intention, lat, lng);
            }
        });
    }
}
