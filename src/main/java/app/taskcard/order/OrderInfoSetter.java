/*
 * Contract for views that take one order to display; the order must not be null.
 */
package app.taskcard.order;

import com.velvafen.mobile.delivery.pojo.v2.Order;

import org.jetbrains.annotations.NotNull;

public interface OrderInfoSetter {

    /**
     * 设置订单信息
     * @param order 订单对象
     */
    void setOrderInfo(@NotNull Order order);
}
