/*
 * Callback that receives an order result, which may be null.
 */
package app.core.rider.module.order.exception.process.result;

import com.velvafen.mobile.delivery.pojo.v2.Order;

import org.jetbrains.annotations.Nullable;

public interface OrderResultListener {
    void onOrderResult(@Nullable Order param);
}
