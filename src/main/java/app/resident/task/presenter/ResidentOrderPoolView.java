/*
 * View contract for an order pool: its count, a load failure state, and the pool orders, whose
 * list may be null.
 */
package app.resident.task.presenter;

import com.velvafen.mobile.resident.pojo.Order;

import java.util.List;

import app.mvp.BaseView;

import org.jetbrains.annotations.Nullable;

public interface ResidentOrderPoolView extends BaseView {
    void setPoolCount(int i);

    void showLoadFailed();

    void showPoolOrders(@Nullable List<Order> list);
}
