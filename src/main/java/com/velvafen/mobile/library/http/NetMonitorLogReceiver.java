package com.velvafen.mobile.library.http;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * onReceive is empty, so broadcasts reaching this receiver have no effect.
 */
public class NetMonitorLogReceiver extends BroadcastReceiver {
	@Override
    public void onReceive(Context context, Intent intent) {
    }
}
