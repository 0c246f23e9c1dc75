package com.weltetia.sdk.jdcrashreport.baseinfo.provider;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Build;

import com.weltetia.sdk.jdcrashreport.b;

/** Stand-in for the weltetia crash-report SDK, which no registry serves: only the members this app calls. */
public class BaseInfoProvider {
    /** The ROM name sent with a crash report: the build's display id. */
    public String getRomName() {
        return Build.DISPLAY == null ? "" : Build.DISPLAY;
    }

    /** The battery level in percent, from the sticky battery broadcast. */
    public String getBatteryLevel() {
        Intent battery = battery();
        return String.valueOf(battery.getIntExtra(BatteryManager.EXTRA_LEVEL, 0) * 100 / battery.getIntExtra(BatteryManager.EXTRA_SCALE, 100));
    }

    public int getBatteryStatus() {
        return battery().getIntExtra(BatteryManager.EXTRA_STATUS, 0);
    }

    public int getBatteryPlugged() {
        return battery().getIntExtra(BatteryManager.EXTRA_PLUGGED, 0);
    }

    private static Intent battery() {
        return b.d().registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
    }
}
