/*
 * Singleton that maps a few web route strings to in-app actions and tells the caller whether the
 * route was taken over.
 */
package app.common.permission;

import com.velvafen.mobile.delivery.event.EventToDadaMyFinish;

import app.navigation.RouteNavigator;

import org.greenrobot.eventbus.EventBus;
import org.jetbrains.annotations.Nullable;

public final class UrlRouter {

    /**
     * 校验是否是特殊路由
     *
     * @param route 网页路由
     * @return 是否拦截
     */
    public final boolean handleUrl(@Nullable String route) {
        // A null or empty route is never intercepted.
        if (route == null || route.length() == 0) {
            return false;
        }
        switch (route) {
            case "/dada_plugin_debug_page":
                RouteNavigator.openDebug();
                return true;
            case "/my_finish_order":
                EventBus.getDefault().post(new EventToDadaMyFinish());
                // The finish-order event is posted, but the route is still reported as not
                // intercepted; only the debug route returns true.
                return false;
            default:
                return false;
        }
    }

    public static final UrlRouter INSTANCE = new UrlRouter();

    private UrlRouter() {
    }
}
