package com.velvafen.mobile.android.activity.orderdetail;

import com.velvafen.mobile.android.pojo.RedeliverTime;

import java.util.List;

/**
 * The redelivery-time screen as its presenter sees it.
 */
public interface RedeliverTimeView {
    void showRedeliverTimes(List<RedeliverTime> redeliverTimes);
}
