package com.velvafen.mobile.android.samecity.jdzs;

import com.velvafen.mobile.android.activity.basemvp.BasePresenter;
import com.velvafen.mobile.android.common.rxserver.ApiFactory;
import com.velvafen.mobile.android.event.OrderOperationEvent;
import com.velvafen.mobile.android.order.process.IDeliveryProcess;
import com.velvafen.mobile.android.rxserver.BaseSubscriber2;
import com.velvafen.mobile.android.rxserver.RxSchedulers;
import com.velvafen.basic.module.pojo.network.ResponseBody;
import com.lidroid.xutils.exception.BaseException;
import com.pelbeza.commons.tools.ChainMap;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import java.util.concurrent.TimeUnit;

import app.delivery.process.DeliveryProcessManager;
import io.reactivex.Flowable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;

/**
 * Gets the pay code of a same-city order from the server, then asks every 3 seconds how the payment
 * went. A paid order finishes its pay step (P2) and the order lists are told it changed.
 */
public class PayPresenter extends BasePresenter<PayView> {

    /** The pay step's code in the delivery process (P2). */
    private static final int PROCESS_PAY = 7010;

    private Disposable polling;

    public void start(final long deliveryId, final IDeliveryProcess deliveryProcess) {
        ApiFactory.getInstance().getCollectionCodeApi().createCollectionCode(ChainMap.create("order_id", deliveryId).map())
                .compose(RxSchedulers.<ResponseBody>io_main(getView(), true))
                .subscribe(new BaseSubscriber2<ResponseBody>() {
                    @Override
                    public void onSuccess(ResponseBody body) {
                        if (getView() == null) {
                            return;
                        }
                        JSONObject content = body.getContentAsObject();
                        getView().showPayInfo(content.optString("scanCode"), content.optString("fee"),
                                content.optString("supplierName"), content.optString("jdDeliveryNo"));
                        pollPayStatus(deliveryId, deliveryProcess);
                    }

                    @Override
                    public void onFailure(BaseException ex) {
                        if (getView() != null) {
                            getView().showError(ex.getMessage());
                        }
                    }
                });
    }

    private void pollPayStatus(final long deliveryId, final IDeliveryProcess deliveryProcess) {
        polling = Flowable.interval(3, 3, TimeUnit.SECONDS)
                .onBackpressureDrop()
                .concatMap(new Function<Long, Flowable<ResponseBody>>() {
                    @Override
                    public Flowable<ResponseBody> apply(Long tick) {
                        return ApiFactory.getInstance().payApi().queryPayStatus(ChainMap.create("payOrderId", deliveryId).map())
                                .onErrorResumeNext(Flowable.<ResponseBody>empty());
                    }
                })
                .compose(RxSchedulers.<ResponseBody>io_main(getView(), false))
                .subscribe(new io.reactivex.functions.Consumer<ResponseBody>() {
                    @Override
                    public void accept(ResponseBody body) {
                        if (getView() == null || !body.isOk()) {
                            return;
                        }
                        String payStatus = body.getContentAsObject().optString("payStatus");
                        if ("ok".equals(payStatus)) {
                            stopPolling();
                            DeliveryProcessManager.getInstance().completeProcess(deliveryProcess, PROCESS_PAY, deliveryId);
                            EventBus.getDefault().post(new OrderOperationEvent(deliveryId, OrderOperationEvent.getSuccessStatus()));
                            getView().showPaySuccess();
                        } else if ("expired".equals(payStatus)) {
                            stopPolling();
                            getView().showCodeExpired();
                        } else if ("fail".equals(payStatus)) {
                            stopPolling();
                            getView().showPayFailed();
                        }
                    }
                });
    }

    private void stopPolling() {
        if (polling != null) {
            polling.dispose();
            polling = null;
        }
    }

    @Override
    public void detachView() {
        stopPolling();
        super.detachView();
    }
}
