/*
 * Presenter for the SevenFresh screen that fetches reject reasons and sends the accept-and-fetch
 * request, reporting results through SevenFreshView. Both requests are composed with
 * RxSchedulers.io_main(getView(), true), bound to the view with bindAutoDisposable, and handled by
 * a ProgressSubscriber tied to the view. acceptAndFetchOrder first refreshes location, then always
 * calls realAcceptAndFetch with the static PhoneInfo coordinates. getView() is dereferenced both
 * when a request starts and inside each callback, so a view must be attached throughout.
 */
package com.velvafen.mobile.android.activity.sevenfresh;

import android.text.TextUtils;

import com.velvafen.mobile.android.activity.basemvp.BasePresenter;
import com.velvafen.mobile.android.pojo.SevenFreshRefuseReason;
import com.velvafen.mobile.android.pojo.Transporter;
import com.velvafen.mobile.android.pojo.v2.Task;
import com.velvafen.mobile.android.rxserver.ProgressSubscriber;
import com.velvafen.mobile.android.rxserver.RxSchedulers;
import com.velvafen.mobile.android.server.IDadaApiV1;
import com.velvafen.mobile.android.utils.ACRU;
import com.velvafen.mobile.android.utils.IDialogUtil;
import com.pelbeza.commons.pojo.PhoneInfo;
import com.velvafen.basic.module.pojo.network.ResponseBody;
import com.velvafen.mobile.android.common.utils.LocationUpdator;
import com.lidroid.xutils.exception.BaseException;

class SevenFreshPresenter extends BasePresenter<SevenFreshView> {
    private IDadaApiV1 iDadaApiV1;
    private IDialogUtil dialogUtil;

    public SevenFreshPresenter(IDadaApiV1 iDadaApiV1, IDialogUtil dialogUtil) {
        this.iDadaApiV1 = iDadaApiV1;
        this.dialogUtil = dialogUtil;
    }

    public void getRejectReasons() {
        iDadaApiV1
                .getRejectSevenFreshReasons()
                .compose(RxSchedulers.<ResponseBody>io_main(getView(), true))
                .as(getView().<ResponseBody>bindAutoDisposable())
                .subscribe(new ProgressSubscriber<ResponseBody>(getView()) {
                    @Override
                    public void onSuccess(ResponseBody responseBody) {
                        // The response content is parsed as a list of SevenFreshRefuseReason and
                        // passed straight to the reject screen.
                        getView().goToReject(responseBody.getContentAsList(SevenFreshRefuseReason.class));
                    }
                });
    }

    public void acceptAndFetchOrder(final Task task) {
        // The success, failure and timeout callbacks all send the request, so accepting never
        // depends on getting a fix; after a failure or timeout, PhoneInfo.lat and PhoneInfo.lng
        // keep whatever values they already held.
        new LocationUpdator(3000, new LocationUpdator.LocationCallback() {
            @Override
            public void onLocated() {
                realAcceptAndFetch(task, PhoneInfo.lat, PhoneInfo.lng);
            }

            @Override
            public void onFailed() {
                realAcceptAndFetch(task, PhoneInfo.lat, PhoneInfo.lng);
            }

            @Override
            public void onTimeout() {
                realAcceptAndFetch(task, PhoneInfo.lat, PhoneInfo.lng);
            }
        }).start();
    }

    /**
     * Sends the task's batch number, source id, shop id and total count with the given
     * coordinates; on success the view moves on to goToInterval.
     */
    final void realAcceptAndFetch(Task task, double lat, double lng) {
        iDadaApiV1
                .acceptAndFetchSevenFresh(task.getBatchNo(), task.getSourceId(), task.getShopId(), task.getTotalCount(), lat, lng)
                .compose(RxSchedulers.<ResponseBody>io_main(getView(), true))
                .as(getView().<ResponseBody>bindAutoDisposable())
                .subscribe(new ProgressSubscriber<ResponseBody>(getView()) {
                    @Override
                    public void onSuccess(ResponseBody responseBody) {
                        getView().goToInterval();
                        ACRU.ncr();
                    }

                    @Override
                    public BaseException onBizError(ResponseBody responseBody) {
                        // Error code "337" opens the insurance screen only when Transporter.get()
                        // is non-null. In every case the default business-error handling still
                        // runs and its exception is returned.
                        if (TextUtils.equals(responseBody.getErrorCode(), "337") && Transporter.get() != null) {
                            getView().jumpToInsurance();
                        }

                        return super.onBizError(responseBody);
                    }

                    @Override
                    public void onFailure(BaseException e) {
                        // This override does not call super.onFailure, so the view's alert with
                        // the exception message is the only failure handling here.
                        getView().showAcceptAndFetchErrorAlert(e.getMessage());
                    }
                });
    }
}
