/*
 * Static helper with one handleOrder entry that takes a view and an order.
 */
package k.i.g.f.w.p.delivery;

import com.velvafen.mobile.delivery.pojo.v2.Order;

public final class OrderHelper {
    public static void handleOrder(app.mvp.BaseView view, Order order) {}
}
