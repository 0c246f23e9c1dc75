/*
 * Broadcast receiver whose onReceive asks NetworkUtil whether a network is available, using the
 * receiving context, each time a broadcast arrives.
 */
package com.velvafen.mobile.android.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.pelbeza.commons.tools.NetworkUtil;

public class NetworkStatusReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (NetworkUtil.isNetworkAvailable(context)) {
        }
    }
}
