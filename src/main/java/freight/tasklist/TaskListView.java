/*
 * View contract for a freight task list: shows a result, optionally with loading, or an empty
 * state.
 */
package freight.tasklist;

import com.velvafen.mobile.freight.pojo.FreightTaskListResult;

import app.mvp.BaseView;

import org.jetbrains.annotations.Nullable;

public interface TaskListView extends BaseView {

    void showTaskList(boolean showLoading, @Nullable FreightTaskListResult result);

    void showEmptyList();

}
