package com.velvafen.mobile.android.landdelivery.jdorder;

import com.velvafen.mobile.android.DadaApplication;
import com.velvafen.mobile.android.pojo.Transporter;
import com.velvafen.mobile.android.pojo.v2.JDOrderSet;
import com.velvafen.mobile.android.rxserver.BaseSubscriber2;
import com.velvafen.mobile.android.server.IDadaApiV1;
import com.velvafen.mobile.android.common.utils.LocationUpdator;
import com.velvafen.mobile.delivery.pojo.v2.SevenFreshOrder;
import com.velvafen.basic.module.pojo.network.ResponseBody;
import com.pelbeza.commons.pojo.PhoneInfo;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

/**
 * Polls a merchant's order set (or a fresh-food batch) once a second while its orders are fetched, the
 * way the older JDCollectOrdersOperationPresenter does, and reports progress to the screen.
 */
public class JdCollectOrdersPresenter {
    /** Seconds allowed per order of a fresh-food batch before polling gives up. */
    private static final int SEVEN_FRESH_SECONDS_PER_ORDER = 5;

    private final IDadaApiV1 api;
    private final JDCollectOrdersView view;
    private JDOrderSet orderSet;
    private Disposable polling;
    private boolean retrying;

    public JdCollectOrdersPresenter(JDCollectOrdersView view) {
        this.api = DadaApplication.getInstance().getApiV1();
        this.view = view;
    }

    public JDOrderSet getOrderSet() {
        return orderSet;
    }

    public void setOrderSet(JDOrderSet orderSet) {
        this.orderSet = orderSet;
    }

    /** Polls the order set sent under the scanned QR code until no order is left pending. */
    public void fetchOrders(final String qrCode, JDOrderSet jdOrderSet) {
        setOrderSet(jdOrderSet);
        stop();
        polling = Flowable.interval(1, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread())
                .subscribe(tick -> {
                    if (Transporter.get() == null) return;
                    final Disposable current = polling;
                    request(api.getOrderSetDetail(Transporter.get().getId(), qrCode), new BaseSubscriber2<ResponseBody>() {
                        @Override
                        public void onSuccess(ResponseBody body) {
                            if (polling != current) return;
                            JDOrderSet set = body.getContentAs(JDOrderSet.class);
                            if (set == null) return;
                            setOrderSet(set);
                            int success = set.getSuccess_orders().size();
                            int fail = set.getFail_orders().size();
                            int pending = set.getNot_started_orders().size();
                            view.updateProgress(success + fail, success + fail + pending, success);
                            if (pending == 0 && polling != null) finish(success, fail);
                        }
                    });
                });
    }

    /** Polls a fresh-food batch; whatever is not fetched by the deadline counts as failed. */
    public void fetchTaskOrders(final int sourceId, final String batchNo) {
        stop();
        polling = Flowable.interval(1, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread())
                .subscribe(tick -> {
                    if (Transporter.get() == null) return;
                    final Disposable current = polling;
                    request(api.getSevenFreshDetail(Transporter.get().getId(), sourceId, batchNo), new BaseSubscriber2<ResponseBody>() {
                        @Override
                        public void onSuccess(ResponseBody body) {
                            if (polling != current) return;
                            SevenFreshOrder order = body.getContentAs(SevenFreshOrder.class);
                            if (order == null) return;
                            int success = order.getFetchCount();
                            int all = order.getTotalCount();
                            view.updateProgress(success, all, success);
                            if (success == all) {
                                finish(success, 0);
                            } else if (tick >= (long) all * SEVEN_FRESH_SECONDS_PER_ORDER) {
                                finish(success, all - success);
                            }
                        }
                    });
                });
    }

    /** Commits the set again at the current location, then polls it anew. */
    public void retryFetch(final String qrCode, final JDOrderSet jdOrderSet) {
        retrying = true;
        new LocationUpdator(3000, new LocationUpdator.LocationCallback() {
            @Override
            public void onLocated() {
                commit(qrCode, jdOrderSet);
            }

            @Override
            public void onFailed() {
                commit(qrCode, jdOrderSet);
            }

            @Override
            public void onTimeout() {
                commit(qrCode, jdOrderSet);
            }
        }).start();
    }

    private void commit(final String qrCode, final JDOrderSet jdOrderSet) {
        if (!retrying || Transporter.get() == null) return;
        request(api.commitOrderSet(Transporter.get().getId(), qrCode, PhoneInfo.lat, PhoneInfo.lng), new BaseSubscriber2<ResponseBody>() {
            @Override
            public void onSuccess(ResponseBody body) {
                if (retrying) fetchOrders(qrCode, jdOrderSet);
            }
        });
    }

    private static void request(Flowable<ResponseBody> call, BaseSubscriber2<ResponseBody> subscriber) {
        call.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(subscriber);
    }

    private void finish(int success, int fail) {
        stop();
        view.onFetchFinished(success, fail);
    }

    /** Stops polling; the screen calls it when it goes away. */
    public void stop() {
        retrying = false;
        if (polling != null) {
            polling.dispose();
            polling = null;
        }
    }
}
