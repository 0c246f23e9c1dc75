/*
 * Reports an order action's outcome with its id and the non-null order; a lambda can implement it.
 */
package app.exception.binding.order;

import com.velvafen.mobile.delivery.pojo.v2.Order;

import org.jetbrains.annotations.NotNull;

public interface OrderActionListener {
    void onOrderAction(boolean success, long orderId, @NotNull Order order);
}
