/*
 * View callback that receives the selected order, which may be null, and an integer type.
 */
package app.order.callback2;

import com.velvafen.mobile.delivery.pojo.v2.Order;

import app.mvp.BaseView;

import org.jetbrains.annotations.Nullable;

public interface OrderCallback extends BaseView {
    void onOrderSelected(@Nullable Order order, int type);
}
