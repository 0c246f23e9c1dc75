package com.velvafen.mobile.android.land.order.detail.presenter;

import android.os.CountDownTimer;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.velvafen.mobile.android.activity.basemvp.BasePresenter;
import com.velvafen.mobile.android.activity.orderdetail.DistributeTimeViews;
import com.velvafen.mobile.android.land.order.detail.contract.LandOrderDetailView;
import com.velvafen.mobile.android.pojo.PhoneCallRecords;
import com.velvafen.mobile.android.pojo.v2.Order;
import com.pelbeza.commons.tools.CollectionUtils;
import com.pelbeza.commons.tools.ToastUtils;

import java.util.List;

import app.navigation.RouteNavigator;
import app.net.api.ApiContainer;
import app.net.subscriber.DadaApiSubscriber;
import land.api.LandApiService;

/**
 * A land delivery order page's presenter: the delivery-time dialog, the wait-time protection
 * countdown, the income detail and the call records.
 */
public class LandOrderDetailPresenter extends BasePresenter<LandOrderDetailView> {
    private CountDownTimer countDownTimer;

    public LandOrderDetailPresenter(LandOrderDetailView view) {
        attachView(view);
    }

    public View createDistributionTimeView(View contentView, Order order) {
        return DistributeTimeViews.bind(contentView, order);
    }

    /** Counts the protection threshold (seconds) down, showing the whole minutes left. */
    public void startCountDown(int threshold) {
        cancelCountDown();
        countDownTimer = new CountDownTimer(threshold * 1000L, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (getView() != null) getView().showTimeLimitProtect(true, (millisUntilFinished + 59999L) / 60000L);
            }

            @Override
            public void onFinish() {
                if (getView() == null) return;
                getView().showTimeLimitProtect(false, 0L);
                getView().clearTimeLimitThreshold();
            }
        }.start();
    }

    public void cancelCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    public void requestIncomeDetail(long orderId) {
        RouteNavigator.openOrderEarningDetail(orderId);
    }

    /** Type 1 asks for the sender's call records, 2 for the receiver's. */
    public void requestCallRecords(long orderId, final int type) {
        ApiContainer.getInstance().create(LandApiService.class).getPhoneCallRecords(orderId, type)
                .subscribe(new DadaApiSubscriber<List<com.velvafen.mobile.land.pojo.PhoneCallRecords>>() {
                    @Override
                    public void onDadaSuccess(List<com.velvafen.mobile.land.pojo.PhoneCallRecords> data) {
                        if (CollectionUtils.isEmpty(data)) {
                            ToastUtils.show(type == 1 ? "没有发件人通话记录" : "没有收件人通话记录");
                        } else if (getView() != null) {
                            // Both record classes carry the same fields.
                            getView().showCallRecords(JSON.parseArray(JSON.toJSONString(data), PhoneCallRecords.class), type);
                        }
                    }
                });
    }
}
