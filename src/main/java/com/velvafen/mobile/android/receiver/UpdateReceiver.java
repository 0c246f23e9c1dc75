/*
 * Sets a repeating wake-up alarm whose broadcasts come back to this receiver. Each broadcast asks
 * NetMonitor to probe, but only while the monitor is open.
 */
package com.velvafen.mobile.android.receiver;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.velvafen.mobile.android.DadaApplication;
import com.velvafen.mobile.library.http.NetMonitor;
import com.velvafen.mobile.library.utils.BluetoothScanUtil;
import com.pelbeza.commons.tools.DevUtil;

@Deprecated
public class UpdateReceiver extends BroadcastReceiver {

	/** 定时上传位置间隔 */
	public static void alertUpdate() {
        DevUtil.d("zqt", "startLocationUpdate");
		Context ctx = DadaApplication.getInstance();

		Intent intent = new Intent(ctx, UpdateReceiver.class);
		// The same component intent and request code 1 give the same PendingIntent each time, so
		// calling alertUpdate again replaces the alarm instead of adding another.
		PendingIntent sender = PendingIntent.getBroadcast(ctx, 1, intent, 0);

		AlarmManager am = (AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE);
		// The first fire is about 3 seconds from now, then it repeats every
		// BluetoothScanUtil.locationUpdateTime milliseconds.
		am.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 3000, BluetoothScanUtil.locationUpdateTime, sender);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (NetMonitor.getInstance().isOpen()) {
			NetMonitor.getInstance().probe();
		}
    }

}
