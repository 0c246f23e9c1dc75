package web.urls;

/**
 * The H5 hosts and pages that the debug host switcher and the scan pages name, on WebUrls' hosts.
 */
public class H5Host {

    public static String mpUrl() {
        return WebUrls.getMpHost();
    }

    public static String knightHost() {
        return WebUrls.getKnightHost();
    }

    // 全职-餐具消毒 (beside 配送箱消毒)
    public static String getDishDisinfectionUrl() {
        return WebUrls.getKnightHost() + "/app/#/fullTime/dishDisinfection";
    }
}
