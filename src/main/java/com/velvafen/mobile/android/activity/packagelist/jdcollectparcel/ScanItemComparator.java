package com.velvafen.mobile.android.activity.packagelist.jdcollectparcel;

import com.velvafen.mobile.delivery.pojo.JDContinueScanItem;

import java.util.Comparator;

/**
 * Orders parcels by availability only: an available parcel sorts after an unavailable one, and
 * the stable sort keeps equal parcels in their order.
 */
class ScanItemComparator implements Comparator<JDContinueScanItem> {

    ScanItemComparator(ActivityJdCollectParcel activity) {
    }

    @Override
    public int compare(JDContinueScanItem o1, JDContinueScanItem o2) {
        if (o1.isAvailable() == o2.isAvailable()) {
            return 0;
        }
        return o1.isAvailable() ? 1 : -1;
    }
}
