package com.jd.android.sdk.coreinfo;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;

import java.util.List;

/**
 * Stand-in for the device-info SDK's interface through which the app answers the SDK's sensitive
 * device queries (no registry serves the SDK). It holds the members that the app's
 * implementation, com.weltetia.sdk.baseinfo.EmptySensitiveApi, answers.
 */
public interface SensitiveApi {

    String getWifiMacAddressForDeviceFinger(Context context);

    String getWifiMacAddress(Context context);

    String getWifiMacAddressOver23();

    String getSimSerialNo(Context context);

    String getHardwareSerialNo();

    String getDeviceName();

    List<ActivityManager.RunningAppProcessInfo> getRunningAppProcesses(Context context);

    int getNetworkType(Context context);

    List<ActivityManager.RunningTaskInfo> getRunningTasks(Context context, int i);

    List<ActivityManager.RunningServiceInfo> getRunningServices(Context context, int i);

    List<PackageInfo> getInstalledPackages(Context context, int i);
}
