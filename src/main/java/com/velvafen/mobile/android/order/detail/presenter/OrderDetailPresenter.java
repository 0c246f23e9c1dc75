package com.velvafen.mobile.android.order.detail.presenter;

import android.os.CountDownTimer;
import android.view.View;

import com.velvafen.mobile.android.activity.basemvp.BasePresenter;
import com.velvafen.mobile.android.activity.orderdetail.DistributeTimeViews;
import com.velvafen.mobile.android.order.detail.contract.OrderDetailItemView;
import com.velvafen.mobile.android.pojo.v2.Order;

import app.navigation.RouteNavigator;

/**
 * One order page of the older order detail: the delivery-time dialog, the wait-time protection
 * countdown and the expected income, as LandOrderDetailPresenter does for land orders.
 */
public class OrderDetailPresenter extends BasePresenter<OrderDetailItemView> {
    private CountDownTimer countDownTimer;

    public OrderDetailPresenter(OrderDetailItemView view) {
        attachView(view);
    }

    public View createDistributeView(View root, Order order) {
        return DistributeTimeViews.bind(root, order);
    }

    /** Counts the protection threshold (seconds) down, showing the whole minutes left. */
    public void setThreshold(int threshold) {
        reset();
        countDownTimer = new CountDownTimer(threshold * 1000L, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (getView() != null) getView().showWaitReportTime(true, (millisUntilFinished + 59999L) / 60000L);
            }

            @Override
            public void onFinish() {
                if (getView() == null) return;
                getView().showWaitReportTime(false, 0L);
                getView().clearTimeLimitThreshold();
            }
        }.start();
    }

    public void reset() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    public void loadExpectIncome(long orderId) {
        RouteNavigator.openOrderEarningDetail(orderId);
    }
}
