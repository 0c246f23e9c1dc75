/*
 * Base view for task steps that can show pre-configuration info and finish.
 */
package app.fragment.task;

import com.velvafen.mobile.delivery.pojo.CheckTaskPreConfigInfo;

import app.mvp.BaseView;

import org.jetbrains.annotations.NotNull;

public interface TaskView extends BaseView {
    void finish();

    void showPreConfig(@NotNull CheckTaskPreConfigInfo preConfig);
}
