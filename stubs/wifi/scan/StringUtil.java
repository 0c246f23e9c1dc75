// Stand-in for the Tencent location SDK's Wi-Fi scan helpers (package wifi.scan, not served): empty-text check.
package wifi.scan;

public class StringUtil {
    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }
}
