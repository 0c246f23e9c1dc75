/*
 * Turns an API response's error code into an action for one order. "319" and "327" parse the
 * response content into a typed payload and open the force-arrive route, returning true. "360" and
 * "361" post a WrongOrderProcessEvent on the default EventBus and return false. Any other code, a
 * null response or a null code returns false.
 */
package app.fenvivex.arrive;

import com.velvafen.basic.module.pojo.network.ApiResponse;
import com.velvafen.mobile.delivery.event.WrongOrderProcessEvent;
import com.velvafen.mobile.delivery.pojo.Error319Biz;
import com.velvafen.mobile.delivery.pojo.Error327Biz;
import com.velvafen.mobile.fenvivex.pojo.VanOrder;

import app.navigation.RouteNavigator;
import app.util3.JsonUtil2;

import org.jetbrains.annotations.Nullable;

public final class OrderErrorHandler {
    public static final OrderErrorHandler instance = new OrderErrorHandler();

    /**
     * True means a screen was opened. When order is null, a null order id is passed on, together
     * with the fixed -1 argument.
     */
    public final boolean handleErrorCode(@Nullable ApiResponse<?> t, @Nullable VanOrder order) {
        String code = t != null ? t.getErrorCode() : null;
        if (code != null) {
            switch (code) {
                case "319":
                    // toString() is called on getContent(), so for this code the content must be
                    // non-null.
                    RouteNavigator.openForceArrive(null, (Error319Biz) JsonUtil2.parseObject(t.getContent().toString(), Error319Biz.class), order != null ? order.getOrderId() : null, -1);
                    return true;
                case "327":
                    RouteNavigator.openForceArrive(null, (Error327Biz) JsonUtil2.parseObject(t.getContent().toString(), Error327Biz.class), order != null ? order.getOrderId() : null, -1);
                    return true;
                case "360":
                    break;
                case "361":
                    break;
                default:
                    return false;
            }
            // 360 and 361 ask listeners to reprocess the order
            org.greenrobot.eventbus.EventBus.getDefault().post(new WrongOrderProcessEvent());
            // Even after posting the event it reports false, so callers do not count 360 and 361
            // as handled.
            return false;
        } else {
            return false;
        }
    }
}
