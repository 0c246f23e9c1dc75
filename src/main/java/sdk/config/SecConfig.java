/*
 * Keeps process-wide settings copied from an InitParams object, plus a product name that defaults
 * to CCO-RISK and can be reassigned.
 */
package sdk.config;

import android.text.TextUtils;

import com.jd.sec.InitParams;
import com.jd.sec.LogoManager;

public final class SecConfig {
    public static String product = "CCO-RISK";

    public static String getProduct() {
        return product;
    }

    public static boolean enabled;
    public static String appId;
    public static String channel;
    public static String token;
    public static LogoManager.a logoConfig;

    /**
     * A null param changes nothing. Otherwise enabled is always overwritten, but appId, token and
     * channel take only non-empty values and logoConfig only non-null ones, so earlier values
     * survive blank input.
     */
    public static void applyParams(InitParams param) {

        if (param == null) return;
        enabled = param.d();
        if (!TextUtils.isEmpty(param.a())) {
            appId = param.a();
        }

        if (!TextUtils.isEmpty(param.e())) {
            token = param.e();
        }

        if (!TextUtils.isEmpty(param.c())) {
            channel = param.c();
        }

        if (param.b() != null) {
            logoConfig = param.b();
        }
    }

    public static String getAppId() {
        return appId;
    }

    public static LogoManager.a getLogoConfig() {
        return logoConfig;
    }

    public static String getChannel() {
        return channel;
    }

}
