/*
 * Formatted memory and storage text; the memory fields start null and the storage fields start
 * empty until DeviceInfoCollector fills them.
 */
package app.detect.model;

public class SystemInfo {
    public String availableMemory;
    public String totalMemory;
    public String totalStorage = "";
    public String freeExternalStorage = "";
}
