package com.baidu.mapapi;

/** Stand-in for the Baidu map SDK (native, not served): the coordinate systems the SDK takes. */
public enum CoordType {
    BD09LL,
    GCJ02
}
