package com.velvafen.mobile.library.utils;

/**
 * Settings of the older version's bluetooth scan and of the location upload alarm; the online config
 * overwrites each one that it carries.
 */
public class BluetoothScanUtil {
    public static String bluetoothScanFunctionUsed = "false";
    public static int uploadLimitCount = 10;
    public static int judgeOneFindTime = 60 * 1000;
    public static int uploadLimitTime = 60 * 1000;
    public static int scanDelay = 30 * 1000;
    /** Interval of the location upload alarm (UpdateReceiver), in milliseconds. */
    public static int locationUpdateTime = 60 * 1000;
}
