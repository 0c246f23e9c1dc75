package com.velvafen.mobile.android.order.detail.contract;

/**
 * What OrderDetailPresenter shows on one order's detail page: the wait-time protection text and
 * the cleared protection threshold.
 */
public interface OrderDetailItemView {

    void showWaitReportTime(boolean isTimeLimitProtect, long orderWaitingReportTime);

    void clearTimeLimitThreshold();
}
