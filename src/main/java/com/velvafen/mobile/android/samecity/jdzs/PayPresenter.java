package com.velvafen.mobile.android.samecity.jdzs;

import com.velvafen.mobile.android.activity.basemvp.BasePresenter;
import com.velvafen.mobile.android.common.rxserver.ApiFactory;
import com.velvafen.mobile.android.event.OrderOperationEvent;
import com.velvafen.mobile.android.order.process.IDeliveryProcess;
import com.velvafen.mobile.android.pojo.jdzs.QrCodeInfo;
import com.velvafen.mobile.android.rxserver.BaseSubscriber2;
import com.velvafen.mobile.android.rxserver.RxSchedulers;
import com.velvafen.mobile.android.server.IDadaApiV1;
import com.velvafen.basic.module.pojo.network.ResponseBody;
import com.lidroid.xutils.exception.BaseException;
import com.pelbeza.commons.tools.ChainMap;
import com.pelbeza.commons.tools.TextFormatUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.concurrent.TimeUnit;

import app.delivery.process.DeliveryProcessManager;
import io.reactivex.Flowable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;

/**
 * Gets the pay code of a same-city order from the server (QrCodeInfo), then asks every 3 seconds how
 * the payment went. A paid order finishes its pay step (P2) and the order lists are told it changed.
 */
public class PayPresenter extends BasePresenter<PayView> {

    /** The pay step's code in the delivery process (P2). */
    private static final int PROCESS_PAY = 7010;

    private final IDadaApiV1 apiV1;

    private Disposable polling;

    public PayPresenter(IDadaApiV1 apiV1) {
        this.apiV1 = apiV1;
    }

    public void start(final long deliveryId, final IDeliveryProcess deliveryProcess) {
        apiV1.getApi().getZoneOrderPayCode(deliveryId)
                .compose(RxSchedulers.<ResponseBody>io_main(getView(), true))
                .subscribe(new BaseSubscriber2<ResponseBody>() {
                    @Override
                    public void onSuccess(ResponseBody body) {
                        QrCodeInfo info = body.getContentAs(QrCodeInfo.class);
                        if (getView() == null || info == null) {
                            return;
                        }
                        getView().showPayInfo(info.getQrCode(), "¥" + TextFormatUtils.formatPrice(info.getAmount()),
                                info.getSenderName(), info.getJdOrderNo());
                        pollPayStatus(deliveryId, info.getTradeNum(), deliveryProcess);
                    }

                    @Override
                    public void onFailure(BaseException ex) {
                        if (getView() != null) {
                            getView().showError(ex.getMessage());
                        }
                    }
                });
    }

    private void pollPayStatus(final long deliveryId, final String tradeNum, final IDeliveryProcess deliveryProcess) {
        polling = Flowable.interval(3, 3, TimeUnit.SECONDS)
                .onBackpressureDrop()
                .concatMap(new Function<Long, Flowable<ResponseBody>>() {
                    @Override
                    public Flowable<ResponseBody> apply(Long tick) {
                        return ApiFactory.getInstance().payApi().queryPayStatus(ChainMap.create("payOrderId", deliveryId).put("tradeNum", tradeNum).map())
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
