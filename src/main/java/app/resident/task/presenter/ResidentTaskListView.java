/*
 * View contract for a task list page: progress and refresh completion, an error page, a text
 * message, and two ways to fill the list, with raw orders or with order task cards.
 */
package app.resident.task.presenter;

import com.velvafen.mobile.delivery.pojo.OrderTaskInfo;
import com.velvafen.mobile.delivery.pojo.v2.Order;

import java.util.ArrayList;
import java.util.List;

import app.mvp.BaseView;

import org.jetbrains.annotations.NotNull;

public interface ResidentTaskListView extends BaseView {
    void hideProgress();

    void onRefreshComplete();

    void showErrorPage();

    void showMessage(@NotNull String str);

    void showOrderList(@NotNull List<? extends Order> list);

    void showTaskCards(@NotNull ArrayList<OrderTaskInfo> arrayList);
}
