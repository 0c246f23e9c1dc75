package com.velvafen.mobile.android.activity.orderdetail;

/**
 * Told by the time-limit countdown of an order detail page: the remaining wait time while it runs,
 * and the end of the countdown.
 */
interface TimeLimitListener {
    void updateWaitTime(boolean isRemove, long waitTime);

    void resetThreshold();
}
