/*
 * Holds the last scan time as a string of epoch milliseconds in a lazily created singleton;
 * getScanTime returns null until updateScanTime runs.
 */
package app.order.barcode;

public class ScanCache {

    public static ScanCache instance;
    public String lastScanTime;

    public static ScanCache getInstance() {
        if (instance == null) {
            instance = new ScanCache();
        }
        return instance;
    }

    public void updateScanTime() {
        lastScanTime = System.currentTimeMillis() + "";
    }

    public String getScanTime() {
        return lastScanTime;
    }
}
