package com.velvafen.mobile.android.resident.order.execption.presenter;

import com.velvafen.mobile.android.common.rxserver.ApiFactory;
import com.velvafen.mobile.android.resident.order.execption.ActivityAbnormalDelivery;
import com.velvafen.mobile.android.common.rxserver.ApiObserver;
import com.velvafen.mobile.android.event.RefreshOrderDetailEvent;
import com.velvafen.mobile.android.pojo.netty.Transporter;
import com.velvafen.basic.module.pojo.network.ApiResponse;
import com.velvafen.mobile.delivery.pojo.resident.AbnormalDeliveryProduct;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Saves the abnormal-delivery marks of an order's products: each product goes as its uuid with its
 * abnormal details. A saved list closes the screen and has the order detail reload; a refused one
 * makes the save button usable again.
 */
public class AbnormalDeliveryPresenter {
    private final ActivityAbnormalDelivery view;

    public AbnormalDeliveryPresenter(ActivityAbnormalDelivery view) {
        this.view = view;
    }

    public void save(long orderId, List<AbnormalDeliveryProduct> products) {
        List<Map<String, Object>> productList = new ArrayList<>();
        if (products != null) {
            for (AbnormalDeliveryProduct product : products) {
                Map<String, Object> item = new HashMap<>();
                item.put("productUuid", product.getProductUuid());
                item.put("abnormalDetail", product.getAbnormalDetail());
                productList.add(item);
            }
        }
        Map<String, Object> body = new HashMap<>();
        body.put("transporterId", Transporter.getUserId());
        body.put("orderId", orderId);
        body.put("productList", productList);
        ApiFactory.getInstance().getRestClientDeliveryV1_0().submitAbnormalDelivery(body)
                .subscribe(view, new ApiObserver<String>(view) {
                    @Override
                    public void onSuccess(String response) {
                        view.finish();
                        EventBus.getDefault().post(new RefreshOrderDetailEvent());
                    }

                    @Override
                    public void onFailure(ApiResponse<?> response) {
                        super.onFailure(response);
                        view.onCloseClicked2();
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        view.onCloseClicked2();
                    }
                });
    }
}
