/*
 * Implements SensitiveApi with fixed results that read nothing from the device. Each string method
 * returns an empty string, each list method returns a new empty ArrayList, and getNetworkType
 * returns 0. Every argument, including the context and the int flags, is ignored, so null is
 * accepted too.
 */
package com.weltetia.sdk.baseinfo;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;

import com.jd.android.sdk.coreinfo.SensitiveApi;

import java.util.ArrayList;
import java.util.List;

/**
 * 敏感API默认实现类
 */
public class EmptySensitiveApi implements SensitiveApi {

    @Override
    public String getWifiMacAddressForDeviceFinger(Context context) {
        return "";
    }

    @Override
    public String getWifiMacAddress(Context context) {
        return "";
    }

    @Override
    public String getWifiMacAddressOver23() {
        return "";
    }

    @Override
    public String getSimSerialNo(Context context) {
        return "";
    }

    @Override
    public String getHardwareSerialNo() {
        return "";
    }

    @Override
    public String getDeviceName() {
        return "";
    }

    /**
     * A new list is built on each call, so a caller that adds to it doesn't change what later
     * calls return.
     */
    @Override
    public List<ActivityManager.RunningAppProcessInfo> getRunningAppProcesses(Context context) {
        return new ArrayList<>();
    }

    @Override
    public int getNetworkType(Context context) {
        return 0;
    }

    /**
     * The int argument has no effect, so the list is empty whatever limit is passed.
     */
    @Override
    public List<ActivityManager.RunningTaskInfo> getRunningTasks(Context context, int i) {
        return new ArrayList<>();
    }

    @Override
    public List<ActivityManager.RunningServiceInfo> getRunningServices(Context context, int i) {
        return new ArrayList<>();
    }

    @Override
    public List<PackageInfo> getInstalledPackages(Context context, int i) {
        return new ArrayList<>();
    }
}
