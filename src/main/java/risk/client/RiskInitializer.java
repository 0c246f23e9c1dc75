/*
 * Sets up the risk-control configuration once through init, as an enabled AppConfig with an
 * anonymous header provider. That provider returns an empty extra-params map, client platform and
 * version info, and a Cookie header. The cookie is read from CookieStore through getCookie and
 * getStoredCookie each time headers are built.
 */
package risk.client;

import android.content.Context;
import android.text.TextUtils;

import com.weltetia.sdk.baseinfo.BaseInfo;

import risk.config.AppConfig;
import risk.header.RiskHeaderProvider;
import risk.util.CookieStore;

import java.util.HashMap;
import java.util.Map;

public class RiskInitializer {
    public static String getCookie() {
        //返回获取到的cookie数据
        return getStoredCookie();  }

    public static void init(Context context) {
        AppConfig.init(AppConfig.newBuilder(context)
                .setEnabled(true)
                .setHeaderProvider(new RiskHeaderProvider() {
                    @Override
                    public Map<String, String> getExtraParams() {
                        // A new empty map on every call, so callers get no extra parameters.
                        return new HashMap<>();
                    }

                    @Override
                    public Map<String, String> getClientInfo() {
                        Map<String, String> headerProviderHeader = new HashMap<>();
                        headerProviderHeader.put("client", "android");
                        // Concatenating with an empty string turns a null version name into the
                        // text "null" rather than throwing.
                        headerProviderHeader.put("clientVersion", "" + BaseInfo.getAppVersionName());
                        return headerProviderHeader;
                    }

                    @Override
                    public Map<String, String> getHeaders() {
                        /**
                         *
                         * 可以获取风控所需要的cookie，需要返回类型是map对象
                         */
                        Map<String, String> startConfigHeader = new HashMap<>();
                        // The cookie is read when getHeaders runs, not captured during init, so a
                        // cookie stored later is picked up by headers built afterwards.
                        String cookie = getCookie();
                        // A null or empty cookie omits the header entirely instead of sending an
                        // empty Cookie value.
                        if (!TextUtils.isEmpty(cookie)) {
                            startConfigHeader.put("Cookie", cookie);
                        }
                        return startConfigHeader;
                    }
                }).build());
    }

    public static String getStoredCookie() {
        return CookieStore.getCookie();
    }
}
