package com.draveto.sdk.care.api.alarm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.draveto.sdk.care.api.APKCare;
import com.draveto.sdk.care.api.bridge.CareBridge;
import com.draveto.sdk.care.base.utils.HeartUtil;

public class CareHeartReceiver extends BroadcastReceiver {

    private static final String TAG = "CareHeartReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        // The heart count is taken before the bridge check, so each delivered broadcast is counted
        // even when no bridge is set and nothing is forwarded.
        final int heartCount = HeartUtil.getInstance(context).onReceive(getClass(), intent);
        if (CareBridge.getCareInterface() == null) {
            APKCare.getLogger(TAG).e("onReceive() Error: CareManager 未启动！");
            return;
        }
        CareBridge.getCareInterface().onMethod("alarm", heartCount);
    }

}
