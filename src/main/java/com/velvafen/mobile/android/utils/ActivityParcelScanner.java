package com.velvafen.mobile.android.utils;

/**
 * Written from its one caller, the land ActivityJdCollectOrders: the parcel scanner's request that a scan
 * started and no fetch has completed yet; a completed fetch clears it.
 */
public class ActivityParcelScanner {

    public static void clearUnCompleteRequest() {
        // The scanner screen that starts such a request is not in the tree, so none is ever pending here.
    }
}
