package web.urls;

import android.text.TextUtils;

import com.pelbeza.commons.tools.DevUtil;

import app.util3.DevPrefs;

/**
 * The API hosts of the main version, one per backend. A release build always uses the online
 * host. A debug build uses the host that the environment switch (ActivityDebugEnv) or the host
 * switcher (DebugHostSwitcher) stored under the backend's "dev_*" key, and the online host while
 * none is stored.
 */
public final class DadaApi {

    public static final String API_HOST_ONLINE = "https://api.courier.example/";
    public static final String EXP_HOST_ONLINE = "https://exp.courier.example/";
    public static final String INSHOP_HOST_ONLINE = "https://inshop.courier.example/";
    public static final String DELIVERY_API_HOST_ONLINE = "https://delivery-api.courier.example/";
    public static final String YOUJIAN_HOST_ONLINE = "https://youjian-api.courier.example";
    public static final String FENVIVEX_HOST_ONLINE = "https://van-api.courier.example";
    public static final String TRUCK_HOST_ONLINE = "https://exp-truck-api.courier.example";
    public static final String DADA_EXPRESS_HOST_ONLINE = "https://express-api.courier.example";
    public static final String XYZ_HOST_ONLINE = "https://xyz.courier.example";
    public static final String COLOR_HOST_ONLINE = "https://color.example";
    public static final String LOG_HOST_ONLINE = "https://log.example/";
    public static final String UPLOAD_HOST_ONLINE = "https://upload.example";

    private DadaApi() {
    }

    private static String host(String devKey, String onlineHost) {
        if (!DevUtil.isDebug()) {
            return onlineHost;
        }
        String devHost = DevPrefs.apiPrefs.getString(devKey, "");
        return TextUtils.isEmpty(devHost) ? onlineHost : devHost;
    }

    private static String trimSlash(String host) {
        return host.endsWith("/") ? host.substring(0, host.length() - 1) : host;
    }

    public static String getApiHost() {
        return host("dev_api_host", API_HOST_ONLINE);
    }

    public static String getExpHost() {
        return host("dev_exp_host", EXP_HOST_ONLINE);
    }

    public static String getInShopHost() {
        return host("dev_inshop_host", INSHOP_HOST_ONLINE);
    }

    public static String getDeliveryApiHost() {
        return host("dev_delivery_api_host", DELIVERY_API_HOST_ONLINE);
    }

    public static String getYoujianApiHost() {
        return host("dev_youjian_host", YOUJIAN_HOST_ONLINE);
    }

    public static String getFenviVexApiHost() {
        return host("dev_fenvivex_host", FENVIVEX_HOST_ONLINE);
    }

    public static String getTruckApiHost() {
        return host("dev_truck_host", TRUCK_HOST_ONLINE);
    }

    public static String getDadaExpressApiHost() {
        return host("dev_dada_express_api_host", DADA_EXPRESS_HOST_ONLINE);
    }

    /** The location service (the "location" domain of ApiContainer). */
    public static String getXyzApiHost() {
        return host("dev_xyz_host", XYZ_HOST_ONLINE);
    }

    public static String getColorApiHost() {
        return host("dev_color_host", COLOR_HOST_ONLINE);
    }

    /** The log service host. */
    public static String getLogDada() {
        return host("dev_log_host", LOG_HOST_ONLINE);
    }

    /** The upload service (ImageUploader2's host), without a trailing slash: its paths are appended with one. */
    public static String getUploadHost() {
        return trimSlash(host("dev_upload_host", UPLOAD_HOST_ONLINE));
    }

    /** True while the API host is the online one (always in a release build). */
    public static boolean isOnline() {
        return trimSlash(API_HOST_ONLINE).equals(trimSlash(getApiHost()));
    }

    public static boolean isProductionEnv() {
        return isOnline();
    }

    /**
     * The environment switch (ActivityDebugEnv) offers online, ndev and qa hosts only, so the app
     * never runs against a pre-release environment.
     */
    public static boolean isPreReleaseEnv() {
        return false;
    }
}
