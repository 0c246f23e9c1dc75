/*
 * Receives a loaded order, possibly null, with its id passed separately.
 */
package app.exception.binding.view;

import com.velvafen.mobile.delivery.pojo.v2.Order;

import app.mvp.BaseView;

import org.jetbrains.annotations.Nullable;

public interface OrderView extends BaseView {
    void onOrderLoaded(@Nullable Order order, long id);
}
