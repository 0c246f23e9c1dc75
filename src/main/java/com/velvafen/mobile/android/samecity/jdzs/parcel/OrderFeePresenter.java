package com.velvafen.mobile.android.samecity.jdzs.parcel;

import com.velvafen.mobile.android.activity.basemvp.BasePresenter;
import com.velvafen.mobile.android.event.OrderOperationEvent;
import com.velvafen.mobile.android.rxserver.BaseSubscriber2;
import com.velvafen.mobile.android.rxserver.RxSchedulers;
import com.velvafen.mobile.android.server.IDadaApiV1;
import com.velvafen.basic.module.pojo.network.ResponseBody;
import com.pelbeza.commons.tools.ChainMap;

import org.greenrobot.eventbus.EventBus;

/**
 * Confirms a collected parcel's fee with the server; after that the amount is final and the order
 * lists are told the order changed.
 */
public class OrderFeePresenter extends BasePresenter<OrderFeeView> {

    private final IDadaApiV1 apiV1;

    public OrderFeePresenter(IDadaApiV1 apiV1) {
        this.apiV1 = apiV1;
    }

    public void confirmFee(final long deliveryId) {
        apiV1.getApi().confirmOrderFee(ChainMap.create("orderId", deliveryId).map())
                .compose(RxSchedulers.<ResponseBody>io_main(getView(), true))
                .as(getView().<ResponseBody>bindAutoDisposable())
                .subscribe(new BaseSubscriber2<ResponseBody>() {
                    @Override
                    public void onSuccess(ResponseBody object) {
                        EventBus.getDefault().post(new OrderOperationEvent(deliveryId, OrderOperationEvent.getSuccessStatus()));
                        if (getView() != null) {
                            getView().showConfirmSuccess();
                        }
                    }
                });
    }
}
