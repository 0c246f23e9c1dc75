package com.weltetia.sdk.baseinfo;

/** Stand-in for the weltetia BaseInfo device-info SDK, which no registry serves: only the members this app calls. */
public interface IDataCacheScheme {
    int getScheme();
}
