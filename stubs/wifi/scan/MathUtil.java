// Stand-in for the Tencent location SDK's Wi-Fi scan helpers (package wifi.scan, not served): zero test and rounding.
package wifi.scan;

public class MathUtil {
    public static boolean isZero(double d) {
        return Math.abs(d) < 1e-8;
    }

    public static double round(double value, int places) {
        double scale = Math.pow(10, places);
        return Math.round(value * scale) / scale;
    }
}
