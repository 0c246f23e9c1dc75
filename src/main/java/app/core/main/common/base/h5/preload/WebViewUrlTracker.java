package app.core.main.common.base.h5.preload;

/**
 * The URL the app's web view showed last (set when a page starts and finishes loading).
 */
public final class WebViewUrlTracker {

    private static volatile String currentUrl;

    private WebViewUrlTracker() {
    }

    public static void recordCurrentUrl(String url) {
        currentUrl = url;
    }

    public static String getCurrentUrl() {
        return currentUrl;
    }
}
