/*
 * Callbacks from the task card list: a child view click at an adapter position, a tab selection by
 * index, and a click on one task.
 */
package app.resident.fragment;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.velvafen.mobile.delivery.pojo.OrderTaskInfo;

import org.jetbrains.annotations.NotNull;

public interface TaskCardListener {
    void onItemChildClick2(@NotNull BaseQuickAdapter<?, ?> baseQuickAdapter, @NotNull View view, int i);

    void onTabSelected2(int i);

    void onTaskClick(@NotNull OrderTaskInfo orderTaskInfo);
}
