package com.velvafen.mobile.delivery.samecity.faceorder;

import android.app.Activity;
import android.text.TextUtils;

import com.velvafen.basic.module.pojo.network.ResponseBody;
import com.velvafen.mobile.delivery.event.RefreshPackageListEvent;
import com.pelbeza.commons.tools.ChainMap;

import org.greenrobot.eventbus.EventBus;

import java.util.Map;

import app.base.mvp.BasePresenter;
import app.net.api.ApiContainer;
import app.net.subscriber.LegacyProgressSubscriber;
import app.net.subscriber.RxHelper;
import io.reactivex.Flowable;

/**
 * Confirms the sticking of a face sheet: of an order (whose number is fetched again when the
 * screen has none), or of one package of a city-express or carload delivery.
 */
public class StickFaceOrderPresenter extends BasePresenter<StickFaceOrderView> {

    public void confirmStick(String jdDeliveryNo, String sendCode, long orderId) {
        final StickFaceOrderView view = getView();
        if (view == null) {
            return;
        }
        if (TextUtils.isEmpty(jdDeliveryNo)) {
            ApiContainer.getInstance().getDeliveryApi().getFaceOrderNo(orderId)
                    .compose(RxHelper.<ResponseBody>retryWithOptions(view, true, false))
                    .as(view.<ResponseBody>bindAutoDisposable())
                    .subscribeWith(new LegacyProgressSubscriber<ResponseBody>(view) {
                        @Override
                        public void onSuccess(ResponseBody body) {
                            String jdNo = body.getContentChildAsString("jd_delivery_no");
                            if (TextUtils.isEmpty(jdNo)) {
                                view.showFaceOrderNotPrintDialog();
                            } else {
                                view.onDeliveryNoFetched(jdNo);
                            }
                        }
                    });
            return;
        }
        ApiContainer.getInstance().getDeliveryApi().confirmFaceOrderStick(
                        ChainMap.create("order_id", orderId).put("jd_delivery_no", jdDeliveryNo).put("send_code", sendCode).map())
                .compose(RxHelper.<ResponseBody>retryWithOptions(view, true, false))
                .as(view.<ResponseBody>bindAutoDisposable())
                .subscribeWith(new LegacyProgressSubscriber<ResponseBody>(view) {
                    @Override
                    public void onSuccess(ResponseBody body) {
                        view.onStickSuccess();
                    }
                });
    }

    /**
     * A package's face sheet: once confirmed, the package list reloads and the screen closes.
     */
    public void confirmStickForDelivery(boolean fromCarload, long deliveryId, long orderId) {
        final StickFaceOrderView view = getView();
        if (view == null) {
            return;
        }
        Map<String, Object> body = ChainMap.create("delivery_id", deliveryId).put("order_id", orderId).map();
        Flowable<ResponseBody> request = fromCarload
                ? ApiContainer.getInstance().getDeliveryApi().confirmCarloadStick(body)
                : ApiContainer.getInstance().getDeliveryApi().confirmCityExpressItem(body);
        request.compose(RxHelper.<ResponseBody>retryWithOptions(view, true, false))
                .as(view.<ResponseBody>bindAutoDisposable())
                .subscribeWith(new LegacyProgressSubscriber<ResponseBody>(view) {
                    @Override
                    public void onSuccess(ResponseBody response) {
                        EventBus.getDefault().post(new RefreshPackageListEvent());
                        if (view instanceof Activity) {
                            ((Activity) view).finish();
                        }
                    }
                });
    }
}
