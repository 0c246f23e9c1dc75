// Stand-in for the Tencent location SDK's Wi-Fi scan helpers (package wifi.scan, not served): the app's package name.
package wifi.scan;

public class AppInfo {
    public static String getPackageName() {
        return AppContext.getContext().getPackageName();
    }
}
