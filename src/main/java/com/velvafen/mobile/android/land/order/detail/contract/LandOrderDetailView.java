package com.velvafen.mobile.android.land.order.detail.contract;

import com.velvafen.mobile.android.pojo.PhoneCallRecords;

import java.util.List;

/**
 * What LandOrderDetailPresenter shows on a land delivery order: the wait-time protection and the
 * call records.
 */
public interface LandOrderDetailView {

    void showTimeLimitProtect(boolean isWaitLimitTime, long waitSeconds);

    void clearTimeLimitThreshold();

    void showCallRecords(List<PhoneCallRecords> records, int type);
}
