/*
 * Drives a progress screen for collecting a batch of orders by polling the server once a second.
 * startFetch polls an order set and counts its successful, failed and not-started orders.
 * startFetchForSevenFresh polls fetched against total counts for a batch. Both push progress to
 * the view and call finish when done, which disposes both polls and shows the totals. fetchAgain
 * commits the order set with the current coordinates once a location attempt ends, then restarts
 * startFetch. detachView also disposes both polls.
 */
package com.velvafen.mobile.android.activity.jdorder;

import com.velvafen.mobile.android.activity.basemvp.BasePresenter;
import com.velvafen.mobile.android.pojo.Transporter;
import com.velvafen.mobile.android.pojo.v2.JDOrderSet;
import com.velvafen.mobile.delivery.pojo.v2.SevenFreshOrder;
import com.velvafen.mobile.android.rxserver.BaseSubscriber2;
import com.velvafen.mobile.android.rxserver.ProgressSubscriber;
import com.velvafen.mobile.android.rxserver.RxSchedulers;
import com.velvafen.mobile.android.server.IDadaApiV1;
import com.velvafen.mobile.android.utils.ACRU;
import com.pelbeza.commons.pojo.PhoneInfo;
import com.velvafen.basic.module.pojo.network.ResponseBody;
import com.velvafen.mobile.android.common.utils.LocationUpdator;
import com.lidroid.xutils.exception.BaseException;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

public class JDCollectOrdersOperationPresenter extends BasePresenter<JDCollectOrdersOperationView> {

    IDadaApiV1 iDadaApiV1;

    /**
     * Last order set seen: set from startFetch's argument, then replaced by each non-null poll
     * response.
     */
    private JDOrderSet sJdOrderSet;

    /**
     * Non-null while the startFetch poll runs; finish and detachView dispose and clear it.
     */
    private Disposable subscription;

    private Disposable sevenFreshSubscription;

    /**
     * Example: with 4 orders the deadline is tick index 20. interval emits index 0 after one
     * second, so the deadline falls about 21 seconds after polling starts.
     */
    private final int SEVEN_FRESH_DEAD_SPE_TIME = 5; // seconds allowed per order before polling gives up

    @Inject public JDCollectOrdersOperationPresenter(IDadaApiV1 iDadaApiV1) {
        this.iDadaApiV1 = iDadaApiV1;
    }

    public void startFetch(final String sendOrderSetId, final JDOrderSet jdOrderSet) {
        this.sJdOrderSet = jdOrderSet;
        // Each tick fires a new request without waiting for the previous one to answer.
        subscription = Observable.interval(1, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Consumer<Long>() {
                @Override public void accept(Long time)
                    throws Exception {
                    // Ticks pass with no request while no Transporter is present; the interval
                    // itself keeps running.
                    if (Transporter.get() != null) {
                        try {
                            iDadaApiV1.getOrderSetDetail(Transporter.get().getId(), sendOrderSetId)
                                .compose(
                                    RxSchedulers.<ResponseBody>io_main(getView(), false))
                                .as(getView().<ResponseBody>bindAutoDisposable())
                                .subscribe(new BaseSubscriber2<ResponseBody>() {

                                    @Override public void onSuccess(ResponseBody responseBody) {
                                        // A null body leaves the progress as it was, and polling
                                        // continues.
                                        JDOrderSet jdOrderSet = responseBody.getContentAs(JDOrderSet.class);
                                        if (jdOrderSet != null) {
                                            setNowOrderSet(jdOrderSet);
                                            int success = jdOrderSet.getSuccess_orders().size();
                                            int fail = jdOrderSet.getFail_orders().size();
                                            int readyDo = jdOrderSet.getNot_started_orders().size();
                                            // Finished orders are counted against the total; e.g.
                                            // 3 succeeded, 1 failed and 2 not started gives
                                            // showProgress(4, 6, 3).
                                            getView().showProgress(success + fail, success + fail + readyDo,
                                                success);
                                            // After the first finish clears subscription, a late
                                            // response from an overlapping request fails this
                                            // check and does not finish again.
                                            if (readyDo == 0 && subscription != null) {
                                                finish(success, fail);
                                            }
                                        }
                                    }

                                    // A failed poll is dropped; the next tick sends a new request.
                                    @Override public void onFailure(BaseException e) {
                                    }
                                });
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
    }

    public void startFetchForSevenFresh(final int sevenFreshSourceId, final String batchNo) {
        sevenFreshSubscription = Observable.interval(1, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Consumer<Long>() {
                @Override public void accept(final Long count)
                    throws Exception {
                    if (Transporter.get() != null) {
                        try {
                            iDadaApiV1.getSevenFreshDetail(Transporter.get().getId(), sevenFreshSourceId, batchNo)
                                .compose(
                                    RxSchedulers.<ResponseBody>io_main(getView(), false))
                                .as(getView().<ResponseBody>bindAutoDisposable())
                                .subscribe(new BaseSubscriber2<ResponseBody>() {
                                    @Override public void onSuccess(ResponseBody responseBody) {
                                        SevenFreshOrder sevenFreshOrder = responseBody.getContentAs(
                                            SevenFreshOrder.class);
                                        int success = sevenFreshOrder.getFetchCount();
                                        int all = sevenFreshOrder.getTotalCount();
                                        // While polling there is no failure count, so success
                                        // serves as both the current count and the success count.
                                        getView().showProgress(success, all, success);

                                        // Example: total 4 with all 4 fetched finishes as (4, 0);
                                        // with 3 fetched by tick 20 it finishes as (3, 1). A total
                                        // of 0 finishes on the first response.
                                        if (success == all) {
                                            finish(success, 0);
                                        }

                                        // The interval's tick index is compared once it reaches
                                        // the deadline. Whatever has not been fetched by
                                        // then is reported as failed.
                                        else if (count >= all * SEVEN_FRESH_DEAD_SPE_TIME
                                            && sevenFreshSubscription != null) {
                                            // 超过截止时间
                                            finish(success, all - success);
                                        }
                                    }
                                });
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
    }

    /**
     * All three callbacks commit with whatever PhoneInfo.lat and lng hold at that moment, so the
     * commit goes ahead whether or not a fix was obtained.
     */
    public void fetchAgain(final String sendOrderSetId, final JDOrderSet jdOrderSet) {
        LocationUpdator locationUpdator =
            new LocationUpdator(3000, new LocationUpdator.LocationCallback() {
                @Override public void onTimeout() {
                    commitOrderSet(sendOrderSetId, jdOrderSet, PhoneInfo.lat, PhoneInfo.lng);
                }

                @Override public void onFailed() {
                    commitOrderSet(sendOrderSetId, jdOrderSet, PhoneInfo.lat, PhoneInfo.lng);
                }

                @Override public void onLocated() {
                    commitOrderSet(sendOrderSetId, jdOrderSet, PhoneInfo.lat, PhoneInfo.lng);
                }
            });
        locationUpdator.start();
    }

    final void commitOrderSet(final String sendOrderSetId, final JDOrderSet jdOrderSet, double lat, double lng) {
        try {
            // Only a successful commit restarts polling with the same arguments; a failed one
            // stops here.
            iDadaApiV1.commitOrderSet(Transporter.get().getId(), sendOrderSetId, lat, lng)
                .compose(RxSchedulers.<ResponseBody>io_main(getView(), true))
                .as(getView().<ResponseBody>bindAutoDisposable())
                .subscribe(new ProgressSubscriber<ResponseBody>(getView()) {
                    @Override public void onSuccess(ResponseBody responseBody) {
                        startFetch(sendOrderSetId, jdOrderSet);
                        ACRU.ncr();
                    }

                    @Override public void onFailure(BaseException e) {
                    }
                });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Disposes whichever polls are running before showing the result, so no later tick reaches the
     * view; either handle may already be null.
     */
    final void finish(int success, int fail) {
        if (subscription != null) {
            subscription.dispose();
            subscription = null;
        }
        if (sevenFreshSubscription != null) {
            sevenFreshSubscription.dispose();
            sevenFreshSubscription = null;
        }
        getView().showFinish(success, fail);
    }

    /**
     * Returns startFetch's argument or the latest polled order set, whichever came last.
     */
    public JDOrderSet getNowOrderSet() {
        return sJdOrderSet;
    }

    public void setNowOrderSet(JDOrderSet jdOrderSet) {
        this.sJdOrderSet = jdOrderSet;
    }

    /**
     * Stops both polls as finish does, but shows no result.
     */
    @Override public void detachView() {
        super.detachView();
        if (subscription != null) {
            subscription.dispose();
            subscription = null;
        }
        if (sevenFreshSubscription != null) {
            sevenFreshSubscription.dispose();
            sevenFreshSubscription = null;
        }
    }
}
