package com.velvafen.mobile.android.activity.orderdetail;

import android.os.CountDownTimer;
import android.view.View;

import com.velvafen.mobile.android.pojo.DisplayOrder;

import app.navigation.RouteNavigator;

/**
 * An order page of the older order detail (FragmentNewOrderDetailItem): the delivery-time dialog,
 * the wait-time protection countdown and the income detail, as LandOrderDetailPresenter does for
 * land orders.
 */
public class OrderDetailPresenter {
    private final TimeLimitListener listener;
    private CountDownTimer countDownTimer;

    public OrderDetailPresenter(TimeLimitListener listener) {
        this.listener = listener;
    }

    public View bindTimeDetail(View root, DisplayOrder order) {
        return DistributeTimeViews.bind(root, OrderContactHelper.toOrder(order));
    }

    /** Type 2 orders fill the same dialog; their steps come from the order's own status. */
    public View bindTypeTwoTimeDetail(View root, DisplayOrder order) {
        return bindTimeDetail(root, order);
    }

    /** Counts the protection threshold (seconds) down, telling the whole minutes left. */
    public void startCountdown(int threshold) {
        cancelCountdown();
        countDownTimer = new CountDownTimer(threshold * 1000L, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                listener.updateWaitTime(true, (millisUntilFinished + 59999L) / 60000L);
            }

            @Override
            public void onFinish() {
                listener.updateWaitTime(false, 0L);
                listener.resetThreshold();
            }
        }.start();
    }

    public void cancelCountdown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    public void requestIncomeDetail(long orderId) {
        RouteNavigator.openOrderEarningDetail(orderId);
    }
}
