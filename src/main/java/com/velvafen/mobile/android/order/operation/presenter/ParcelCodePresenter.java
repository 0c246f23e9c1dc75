package com.velvafen.mobile.android.order.operation.presenter;

import com.velvafen.basic.module.pojo.network.ResponseBody;
import com.velvafen.mobile.android.common.rxserver.RxCallback;
import com.velvafen.mobile.android.event.CarloadCheckEvent;
import com.velvafen.mobile.android.order.operation.contract.ParcelCodeView;
import com.velvafen.mobile.android.pojo.netty.Transporter;
import com.velvafen.mobile.android.server.IDadaApiV1;
import com.lidroid.xutils.exception.BaseException;

import org.greenrobot.eventbus.EventBus;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Checks a typed parcel code of an order with the server. A code it accepts answers the count of
 * parcels now taken, which is posted as a CarloadCheckEvent; either way the input is cleared for
 * the next code.
 */
public class ParcelCodePresenter {
    private final IDadaApiV1 api;
    private final ParcelCodeView view;

    public ParcelCodePresenter(IDadaApiV1 api, ParcelCodeView view) {
        this.api = api;
        this.view = view;
    }

    public void verifyParcelCode(String code, long deliveryId, int intention) {
        api.checkParcelCode(Transporter.getUserId(), deliveryId, code)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxCallback<ResponseBody>(view) {
                    @Override
                    public void onSuccess(ResponseBody body) {
                        Integer count = body.getContentChildAs("count", Integer.class);
                        view.clearInput();
                        if (count != null) {
                            EventBus.getDefault().post(new CarloadCheckEvent(count));
                        }
                    }

                    @Override
                    public void onFailure(BaseException e) {
                        super.onFailure(e);
                        view.clearInput();
                    }
                });
    }
}
