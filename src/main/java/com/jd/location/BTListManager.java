package com.jd.location;

import java.util.ArrayList;
import java.util.List;

/** Keeps the beacons of the last Bluetooth scan for the beacon upload of LocService. */
public class BTListManager {
    private List<BeaconInfo> mLastBeaconList = new ArrayList<BeaconInfo>();

    public synchronized List<BeaconInfo> getLastBeaconList() {
        return new ArrayList<BeaconInfo>(mLastBeaconList);
    }

    public synchronized void setLastBeaconList(List<BeaconInfo> beacons) {
        mLastBeaconList = beacons == null ? new ArrayList<BeaconInfo>() : new ArrayList<BeaconInfo>(beacons);
    }
}
