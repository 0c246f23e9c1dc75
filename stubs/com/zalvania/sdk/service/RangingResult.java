// Stand-in for the Bright beacon SDK (com.zalvania.sdk, not served): the beacons seen in one ranging pass of a region.
package com.zalvania.sdk.service;

import com.zalvania.sdk.BRTRegion;
import com.zalvania.sdk.ZalvaNia;

import java.util.List;

public class RangingResult {
    public final BRTRegion region;
    public final List<ZalvaNia> beacons;

    public RangingResult(BRTRegion region, List<ZalvaNia> beacons) {
        this.region = region;
        this.beacons = beacons;
    }
}
