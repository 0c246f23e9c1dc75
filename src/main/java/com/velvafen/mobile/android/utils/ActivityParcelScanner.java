package com.velvafen.mobile.android.utils;

/**
 * Written from its one caller, the land ActivityJdCollectOrders: the parcel scanner's request that a scan
 * started and no fetch has completed yet; a completed fetch clears it. The scanner screen itself is not in
 * the tree, so nothing sets the request here.
 */
public class ActivityParcelScanner {

    private static String unCompleteRequest;

    public static void clearUnCompleteRequest() {
        unCompleteRequest = null;
    }
}
