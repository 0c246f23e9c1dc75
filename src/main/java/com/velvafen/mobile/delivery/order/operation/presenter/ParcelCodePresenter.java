package com.velvafen.mobile.delivery.order.operation.presenter;

import com.velvafen.basic.module.pojo.network.ResponseBody;
import com.velvafen.mobile.android.event.CarloadCheckEvent;
import com.velvafen.mobile.delivery.order.operation.contract.ParcelCodeView;
import com.lidroid.xutils.exception.BaseException;
import com.pelbeza.commons.tools.ChainMap;

import org.greenrobot.eventbus.EventBus;

import app.base.mvp.BasePresenter;
import app.net.api.ApiContainer;
import app.net.subscriber.LegacyProgressSubscriber;
import app.net.subscriber.RxHelper;

/**
 * Checks a typed parcel code of an order with the server. A code it accepts answers the count of
 * parcels now taken, which is posted as a CarloadCheckEvent; either way the input is cleared for
 * the next code.
 */
public class ParcelCodePresenter extends BasePresenter<ParcelCodeView> {

    public void verifyParcelCode(String code, long deliveryId, int intention) {
        final ParcelCodeView view = getView();
        if (view == null) {
            return;
        }
        ApiContainer.getInstance().getDeliveryApi().checkCarloadNumber(
                        ChainMap.create("delivery_id", deliveryId).put("code", code).put("type", intention).map())
                .compose(RxHelper.<ResponseBody>retryWithOptions(view, true, false))
                .as(view.<ResponseBody>bindAutoDisposable())
                .subscribeWith(new LegacyProgressSubscriber<ResponseBody>(view) {
                    @Override
                    public void onSuccess(ResponseBody body) {
                        Integer count = body.getContentChildAs("count", Integer.class);
                        if (count != null) {
                            view.resetInput();
                            EventBus.getDefault().post(new CarloadCheckEvent(count));
                        }
                    }

                    @Override
                    public void showErrorToast(BaseException e) {
                        super.showErrorToast(e);
                        view.resetInput();
                    }
                });
    }
}
