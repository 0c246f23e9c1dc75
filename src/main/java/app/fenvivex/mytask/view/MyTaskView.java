/*
 * Target of MyTaskPresenter: showTasks gets each loaded list, and showError is called when any
 * load fails.
 */
package app.fenvivex.mytask.view;

import com.velvafen.mobile.fenvivex.pojo.BaseMyTaskListResult;

import app.mvp.BaseView;

import org.jetbrains.annotations.Nullable;

public interface MyTaskView extends BaseView {

    void getData();

    void showError();

    void showTasks(@Nullable Boolean isRefresh, @Nullable BaseMyTaskListResult result);

}
