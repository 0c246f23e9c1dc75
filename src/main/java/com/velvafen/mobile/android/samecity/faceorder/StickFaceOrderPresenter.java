package com.velvafen.mobile.android.samecity.faceorder;

import android.app.Activity;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.velvafen.basic.module.pojo.network.ResponseBody;
import com.velvafen.mobile.android.activity.basemvp.BasePresenter;
import com.velvafen.mobile.android.common.rxserver.ApiFactory;
import com.velvafen.mobile.android.common.rxserver.ApiObserver;
import com.velvafen.mobile.android.event.RefreshPackageListEvent;
import com.velvafen.mobile.android.rxserver.ObservableWrapper;
import com.velvafen.mobile.android.server.IDadaApiV1;
import com.pelbeza.commons.tools.ChainMap;

import org.greenrobot.eventbus.EventBus;

import io.reactivex.Flowable;

/**
 * Confirms the sticking of a face sheet: of an order (whose number is fetched again when the
 * screen has none), or of one package of a city-express or carload delivery, after which the
 * package list reloads and the screen closes.
 */
public class StickFaceOrderPresenter extends BasePresenter<StickFaceOrderView> {

    private final IDadaApiV1 dadaApiV1;

    public StickFaceOrderPresenter(IDadaApiV1 dadaApiV1) {
        this.dadaApiV1 = dadaApiV1;
    }

    public void confirmStick(String jdDeliveryNo, String sendCode, long orderId) {
        final StickFaceOrderView view = getView();
        if (view == null) {
            return;
        }
        if (TextUtils.isEmpty(jdDeliveryNo)) {
            ApiFactory.getInstance().getOrderApi().getFaceOrderNo(orderId)
                    .subscribe(view, new ApiObserver<JSONObject>(view) {
                        @Override
                        public void onSuccess(JSONObject content) {
                            String jdNo = content == null ? null : content.getString("jd_delivery_no");
                            if (TextUtils.isEmpty(jdNo)) {
                                view.onCloseClicked();
                            } else {
                                view.showJdDeliveryNo(jdNo);
                            }
                        }
                    });
            return;
        }
        ApiFactory.getInstance().getOrderApi().confirmFaceOrderStick(ChainMap.create("order_id", orderId)
                        .put("jd_delivery_no", jdDeliveryNo).put("send_code", sendCode).map())
                .subscribe(view, new ApiObserver<String>(view) {
                    @Override
                    public void onSuccess(String result) {
                        view.onCloseClicked2();
                    }
                });
    }

    public void confirmCityStick(boolean fromCarload, long deliveryId, long orderId) {
        final StickFaceOrderView view = getView();
        if (view == null) {
            return;
        }
        Flowable<ResponseBody> request = fromCarload
                ? dadaApiV1.confirmCarloadStick(deliveryId, orderId)
                : dadaApiV1.confirmCityExpressItem(deliveryId, orderId);
        new ObservableWrapper<String>(request, String.class)
                .subscribe(view, new ApiObserver<String>(view) {
                    @Override
                    public void onSuccess(String result) {
                        EventBus.getDefault().post(new RefreshPackageListEvent());
                        if (view instanceof Activity) {
                            ((Activity) view).finish();
                        }
                    }
                });
    }
}
