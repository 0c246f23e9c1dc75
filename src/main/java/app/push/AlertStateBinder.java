/*
 * Static helper that gives an ActivityAlert its OrderAcceptor by assigning the orderDispatcher
 * field directly.
 */
package app.push;

import com.velvafen.mobile.delivery.push.ActivityAlert;

import app.order.accept.OrderAcceptor;

public final class AlertStateBinder {
    public static void bindAlertState(ActivityAlert alertActivity, OrderAcceptor orderAcceptor) {
        alertActivity.orderDispatcher = orderAcceptor;
    }
}
