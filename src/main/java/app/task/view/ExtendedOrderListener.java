/*
 * Adds calling the customer and navigation to the order actions; only the call accepts a null
 * order.
 */
package app.task.view;

import com.velvafen.mobile.delivery.pojo.v2.Order;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface ExtendedOrderListener extends OrderActionListener {


    void onCallCustomer(@Nullable Order order);

    void onNavigate(@NotNull Order order);
}
