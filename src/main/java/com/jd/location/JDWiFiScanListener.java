/** Missing piece of the location SDK copy in this folder (WiFi scan callback of LocClient.requestWiFiScan): only the members this app calls. */
package com.jd.location;

public interface JDWiFiScanListener {
    void onWiFiScanSuccess(WifiListManager.WifiList wifiList);

    void onWiFiScanFailed(int errorCode, String errorMsg);
}
