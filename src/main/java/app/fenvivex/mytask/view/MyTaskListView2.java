/*
 * Receives the canceled-task list loaded by TaskListPresenter, with its refresh flag. The result
 * may be null.
 */
package app.fenvivex.mytask.view;

import com.velvafen.mobile.fenvivex.pojo.BaseMyTaskListResult;

import app.mvp.BaseView;

import org.jetbrains.annotations.Nullable;

public interface MyTaskListView2 extends BaseView {

    void showMyTasks(boolean isRefresh, @Nullable BaseMyTaskListResult result);
}
