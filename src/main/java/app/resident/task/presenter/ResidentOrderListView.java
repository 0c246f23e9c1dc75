/*
 * View contract for a list of order task cards: progress and refresh completion, an empty state,
 * and card display with a boolean flag.
 */
package app.resident.task.presenter;

import com.velvafen.mobile.delivery.pojo.OrderTaskInfo;

import java.util.List;

import app.mvp.BaseView;

import org.jetbrains.annotations.NotNull;

public interface ResidentOrderListView extends BaseView {
    void hideProgress();

    void onRefreshComplete();

    void showEmptyOrders();

    void showOrderCards(@NotNull List<? extends OrderTaskInfo> list, boolean z);
}
