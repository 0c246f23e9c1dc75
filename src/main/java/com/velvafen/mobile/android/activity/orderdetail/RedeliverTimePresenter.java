package com.velvafen.mobile.android.activity.orderdetail;

import com.velvafen.basic.module.pojo.network.ResponseBody;
import com.velvafen.mobile.android.activity.basemvp.BasePresenter;
import com.velvafen.mobile.android.common.rxserver.ResponseSubscriber;
import com.velvafen.mobile.android.pojo.RedeliverTime;
import com.velvafen.mobile.android.rxserver.RxTransformers;
import com.velvafen.mobile.android.server.IDadaApiV1;

import javax.inject.Inject;

/**
 * Loads the days and hours an order can be redelivered at and hands them to the screen. Nothing is
 * requested while no view is attached.
 */
public class RedeliverTimePresenter extends BasePresenter<RedeliverTimeView> {
    private final IDadaApiV1 iDadaApiV1;

    @Inject
    public RedeliverTimePresenter(IDadaApiV1 iDadaApiV1) {
        this.iDadaApiV1 = iDadaApiV1;
    }

    public void loadRedeliverTimes(long orderId) {
        final RedeliverTimeView view = getView();
        if (view == null) {
            return;
        }
        iDadaApiV1.getRedeliverTimes(orderId)
                .compose(RxTransformers.<ResponseBody>applySchedulers(view, true))
                .subscribe(new ResponseSubscriber<ResponseBody>(view) {
                    @Override
                    public void onSuccess(ResponseBody body) {
                        view.showRedeliverTimes(body.getContentAsList(RedeliverTime.class));
                    }
                });
    }
}
