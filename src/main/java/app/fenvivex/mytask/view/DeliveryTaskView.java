/*
 * Receives the returned-task list loaded by DeliveryTaskPresenter, together with its refresh flag.
 */
package app.fenvivex.mytask.view;

import com.velvafen.mobile.fenvivex.pojo.BaseMyTaskListResult;

import app.mvp.BaseView;

import org.jetbrains.annotations.Nullable;

public interface DeliveryTaskView  extends BaseView {


    void showDeliveryTasks(boolean isRefresh, @Nullable BaseMyTaskListResult result);
}
