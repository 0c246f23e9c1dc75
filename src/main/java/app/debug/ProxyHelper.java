package app.debug;

/** The debug HTTP proxy, kept in the JVM's proxy properties (LinkStateChecker reads them). */
public class ProxyHelper {
    /** Drops the proxy: requests go direct again. */
    public static void resetProxy() {
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        System.clearProperty("https.proxyHost");
        System.clearProperty("https.proxyPort");
    }
}
