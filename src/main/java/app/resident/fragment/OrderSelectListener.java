/*
 * Callback for an order selection; the order passed may be null.
 */
package app.resident.fragment;

import com.velvafen.mobile.delivery.pojo.v2.Order;

import org.jetbrains.annotations.Nullable;

public interface OrderSelectListener {
    void onOrderSelected(@Nullable Order order);
}
