package com.baidu.location;

/** Stand-in for the Baidu location SDK (native), which no registry serves: only the members this app calls. */
public abstract class BDAbstractLocationListener {
    public abstract void onReceiveLocation(BDLocation location);
}
