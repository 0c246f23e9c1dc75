package com.weltetia.jdma.minterface;

/** Stand-in for the weltetia JDMA analytics SDK, which no registry serves: only the members this app calls. */
public interface JDMABaseInfo {
    String getAndroidId();

    String getDeviceBrand();

    String getDeviceModel();

    int getOsVersionInt();

    String getOsVersionName();

    String getScreenSize();

    String getSimOperator();
}
